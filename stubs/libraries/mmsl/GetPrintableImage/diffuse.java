// Stand-in for the printer vendor's diffuse (library not served): the printer code only creates one, it calls nothing on it.
package mmsl.GetPrintableImage;

public class diffuse {
}
