package com.solvirix.scientificstudy.eventModel

/** Posted when the master subject (userPref.masterSubjectData) changed. */
class MasterSubjectEvent
