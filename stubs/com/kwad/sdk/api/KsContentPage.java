package com.kwad.sdk.api;

import android.support.v4.app.Fragment;

/** Stand-in for the Kuaishou content page: the fragment that shows the content feed. */
public interface KsContentPage {
    Fragment getFragment();
}
