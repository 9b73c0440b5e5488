// Stand-in for Modern UI's LayoutInflater: only handed to Fragment.onCreateView.
package icyllis.modernui.view;

public class LayoutInflater {
}
