package com.kwad.sdk.api;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Stand-in for the Kuaishou content page's fragment: a plain view showing the scene's position id. */
public class StandInContentFragment extends Fragment {
    static StandInContentFragment of(long posId) {
        StandInContentFragment fragment = new StandInContentFragment();
        Bundle args = new Bundle();
        args.putLong("posId", posId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Shows only the position id as text, where Kuaishou's real content page fragment shows
        // its content feed.
        TextView view = new TextView(inflater.getContext());
        view.setText(String.valueOf(getArguments().getLong("posId")));
        return view;
    }
}
