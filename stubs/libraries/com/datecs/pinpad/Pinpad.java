// Stand-in for the PIN pad vendor's Pinpad (library not served): only its type is used (MacroConstant keeps one handle).
package com.datecs.pinpad;

public class Pinpad {
}
