/*
 * Shows a titled list of labelled options as an AlertDialog, with radio buttons or checkboxes, and
 * hands the resulting choice states to the host activity. newInstance packs the title resource id,
 * the labels and the checked states into the fragment arguments. onAttach turns them back into
 * mChoiceList and takes the host as the ChoiceDialogListener, so it must run before
 * onCreateDialog. The adapter built there shares that same list, which onItemClick edits in place
 * before asking the adapter to redraw. Apply passes the edited list to the listener and Cancel
 * only reports the dismissal.
 */
package com.selravik.kompis.products.reviews;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import androidx.fragment.app.DialogFragment;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Pair;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import com.selravik.kompis.R;
import com.selravik.kompis.base.recycler.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog with a list of options to choose. Can be single choice or multiple choice.
 */
public class ChoiceDialog extends DialogFragment implements RecyclerItemClickListener.OnItemClickListener {
    private static final String TITLE_KEY = "title_key";
    private static final String CHOICE_LIST_KEY = "choice_list_key";
    private static final String IS_MULTIPLE_CHOICE_KEY = "is_multiple_choice_key";
    private static final String CHOICE_STATE_KEY = "choice_state_key";

    private ChoiceDialogListener mListener;
    /**
     * Label plus checked flag for each row; onAttach creates it, both adapters and the positive
     * button read this same instance, and onItemClick replaces entries in it.
     */
    private List<Pair<String, Boolean>> mChoiceList;
    private String mTitle;
    private boolean mIsMultipleChoice;
    private RecyclerView.Adapter mAdapter;

    public static ChoiceDialog newInstance(@StringRes int title, @NonNull List<Pair<String, Boolean>> choiceList,
                                           boolean isMultipleChoice) {
        Bundle args = new Bundle();
        args.putInt(TITLE_KEY, title);
        args.putBoolean(IS_MULTIPLE_CHOICE_KEY, isMultipleChoice);
        // Labels and states are stored as separate lists, since Pair itself cannot be written to a Bundle.
        ArrayList<String> labels = new ArrayList<>();
        boolean[] states = new boolean[choiceList.size()];
        for (int i = 0; i < states.length; i++) {
            labels.add(choiceList.get(i).first);
            // A null flag counts as unchecked, so a pair ("x", null) is stored as false.
            states[i] = Boolean.TRUE.equals(choiceList.get(i).second);
        }
        args.putStringArrayList(CHOICE_LIST_KEY, labels);
        args.putBooleanArray(CHOICE_STATE_KEY, states);

        ChoiceDialog fragment = new ChoiceDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onItemClick(@NonNull View view, int position) {
        if (mIsMultipleChoice) {
            final Pair<String, Boolean> data = mChoiceList.get(position);
            // Pair is immutable, so the entry is replaced with its flag inverted; the adapter
            // holds this list, so the rebound row shows the new state.
            mChoiceList.set(position, new Pair<>(data.first, !data.second));
            mAdapter.notifyItemChanged(position);
        } else {
            // Single choice: only the clicked row stays true. With three rows and a click on
            // position 1, the list becomes [false, true, false].
            final int nbrItems = mChoiceList.size();
            for (int i = 0; i < nbrItems; i++) {
                final Pair<String, Boolean> data = mChoiceList.get(i);
                mChoiceList.set(i, new Pair<>(data.first, (i == position)));
            }
            // Any row may have been checked before, so every row is rebound, not just the clicked
            // one.
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@NonNull Bundle savedInstanceState) {
        // The adapter type follows the mode read in onAttach.
        mAdapter = mIsMultipleChoice ? new MultipleChoiceAdapter(mChoiceList, this)
                : new SingleChoiceAdapter(mChoiceList, this);

        View layout = getActivity().getLayoutInflater().inflate(R.layout.selection_layout, null);
        TextView title = (TextView) layout.findViewById(R.id.title);
        title.setText(mTitle);
        RecyclerView recyclerView = (RecyclerView) layout.findViewById(R.id.selection_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAdapter);

        AlertDialog.Builder builder = new AlertDialog.Builder(
                new ContextThemeWrapper(getActivity(), R.style.ReviewsChoiceDialogTheme));

        builder.setView(layout);

        // The listener receives mChoiceList itself, with every toggle made while the dialog was
        // open.
        builder
                .setPositiveButton(R.string.apply, (dialog, id) -> mListener.onDialogPositiveClick(ChoiceDialog.this, mChoiceList))
                .setNegativeButton(R.string.cancel, (dialog, id) -> mListener.onDialogNegativeClick(ChoiceDialog.this));

        return builder.create();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        try {
            // The host context must implement ChoiceDialogListener; otherwise attaching fails with
            // a message naming that context.
            mListener = (ChoiceDialogListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context
                    .toString() + " must implement ChoiceDialogListener");
        }

        Bundle args = getArguments();
        if (args != null) {
            mTitle = getResources().getString(args.getInt(TITLE_KEY));
            mIsMultipleChoice = args.getBoolean(IS_MULTIPLE_CHOICE_KEY);
            ArrayList<String> labels = args.getStringArrayList(CHOICE_LIST_KEY);
            boolean[] states = args.getBooleanArray(CHOICE_STATE_KEY);
            // The list is rebuilt so toggling choices never writes back into the argument Bundle;
            // absent arguments yield an empty list.
            mChoiceList = new ArrayList<>();
            if (labels != null && states != null) {
                // Stops at the shorter of the two lists, so a length mismatch drops the extra
                // entries instead of throwing.
                for (int i = 0; i < labels.size() && i < states.length; i++) {
                    mChoiceList.add(new Pair<>(labels.get(i), states[i]));
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The cast holds because onCreateDialog returns an AlertDialog; its buttons exist only
        // once the dialog has been created and started, so they are tinted here.
        AlertDialog dialog = (AlertDialog) getDialog();
        final int color = getResources().getColor(R.color.colorPrimaryDark);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(color);
    }
}
