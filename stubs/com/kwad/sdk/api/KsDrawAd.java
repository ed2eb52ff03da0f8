package com.kwad.sdk.api;

/** Stand-in for a Kuaishou draw (vertical video feed) ad; the project only holds it as a type. */
public interface KsDrawAd {
}
