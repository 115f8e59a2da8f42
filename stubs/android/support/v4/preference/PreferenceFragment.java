// Stand-in for the support-v4 PreferenceFragment (not served here): hands everything on to the
// framework's android.preference.PreferenceFragment, so it is added with getFragmentManager().
package android.support.v4.preference;

public class PreferenceFragment extends android.preference.PreferenceFragment {
}
