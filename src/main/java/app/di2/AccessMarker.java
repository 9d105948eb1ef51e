/*
 * With only a private constructor, null is the one value callers outside this class can pass.
 */
package app.di2;

/**
 * Marker argument of the component constructors; every caller passes null.
 */
public final class AccessMarker {
  private AccessMarker() {
  }
}
