// Stand-in for Modern UI's Context: what views are built with; empty here.
package icyllis.modernui.core;

public class Context {
}
