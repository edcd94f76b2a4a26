/*
 * Returns the reference unchanged, or throws NullPointerException with errorMessage followed by "
 * must not be null".
 */
package app.util;

public final class Preconditions {

  public static <T> T requireNonNull(T reference, String errorMessage) {
    if (reference == null) {
      throw new NullPointerException(errorMessage + " must not be null");
    }
    return reference;
  }

}
