package com.solvirix.scientificstudy.Dashboard.navigator

/** Marks the dashboard activity that hosts the teaching tabs. */
interface DashboardTeachTabNavigator
