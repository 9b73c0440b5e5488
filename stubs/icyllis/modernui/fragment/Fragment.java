// Stand-in for Modern UI's Fragment: a context, the view the host has it create, and onResume.
package icyllis.modernui.fragment;

import icyllis.modernui.core.Context;
import icyllis.modernui.util.DataSet;
import icyllis.modernui.view.*;

public class Fragment {
    private Context context;
    private View view;

    public Context getContext() { return context; }
    public View getView() { return view; }
    public View onCreateView(LayoutInflater inflater, ViewGroup container, DataSet state) { return null; }
    public void onResume() {}

    // Host side: gives the fragment its context, then creates and keeps its view.
    public View performCreateView(Context context) {
        this.context = context;
        return view = onCreateView(new LayoutInflater(), null, new DataSet());
    }
}
