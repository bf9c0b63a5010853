package com.google.android.gms.common.api;

/** {@code b_2}, the name this code uses for the options of a GMS API that takes none it needs. */
public interface b_2 extends Api.ApiOptions.Optional {
}
