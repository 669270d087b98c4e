package com.solvirix.scientificstudy.eventModel

/** Posted when the master grade (userPref.masterGradeData) changed. */
class MasterGradeEvent
