// Stand-in for Modern UI's DataSet: a fragment's saved state; always empty here.
package icyllis.modernui.util;

public class DataSet {
}
