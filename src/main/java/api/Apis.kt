package api

import network.client.AnyAuthApi

// The FIDO, push and time calls are endpoints of the one declared API.
typealias FidoApi = AnyAuthApi
typealias PushApi = AnyAuthApi
typealias TimeApi = AnyAuthApi
