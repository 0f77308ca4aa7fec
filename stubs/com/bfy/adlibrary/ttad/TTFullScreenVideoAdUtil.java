/* Stand-in for the maker's ad library (com.bfy.adlibrary.ttad): holder of a loaded Pangle full-screen ad. */
package com.bfy.adlibrary.ttad;

public class TTFullScreenVideoAdUtil {

    /** Releases the held ad; none is ever loaded, so there is nothing to release. */
    public static void Destroy() {
    }
}
