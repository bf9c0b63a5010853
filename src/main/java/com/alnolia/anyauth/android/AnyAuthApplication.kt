package com.alnolia.anyauth.android

import android.app.Application

/** The application the manifest names. */
class AnyAuthApplication : Application()
