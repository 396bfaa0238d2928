// Stand-in for a Material textfield marker interface (minified name).
package com.google.android.material.textfield;

public interface a0_2 {
}
