package com.solvirix.scientificstudy.Base.Model

/**
 * Remote Config key "endpoint_configuration":
 * {"default":"http://host:port","endpoints":[{"schools":["vws"],"endpoint":"http://host:port"}]}
 */
class RemoteConfigModel {
    val default: String = ""
    val endpoints: List<EndpointItem> = emptyList()
}

/** The server of the schools named (lower-case school codes). */
class EndpointItem {
    val schools: List<String> = emptyList()
    val endpoint: String? = null
}
