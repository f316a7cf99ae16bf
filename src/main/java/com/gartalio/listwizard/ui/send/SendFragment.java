/*
 * Inflates the send screen and binds its one text view to the text held by a SendViewModel scoped
 * to this fragment, so the view always shows whatever that LiveData currently holds.
 */
package com.gartalio.listwizard.ui.send;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.gartalio.listwizard.R;

public class SendFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        SendViewModel sendViewModel =
                new ViewModelProvider(this).get(SendViewModel.class);
        View root = inflater.inflate(R.layout.fragment_send, container, false);
        final TextView textView = root.findViewById(R.id.text_send);
        // Observing with the view's lifecycle owner stops updates when the view is destroyed, even
        // if the fragment itself lives on.
        sendViewModel.getText().observe(getViewLifecycleOwner(), textView::setText);
        return root;
    }
}
