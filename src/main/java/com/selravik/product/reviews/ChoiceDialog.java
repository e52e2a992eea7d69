/*
 * Shows a titled list of labelled choices, each with a checked flag, in single- or multiple-choice
 * mode, and hands the edited list to the host when Apply is pressed. newInstance packs a title
 * resource id, the mode flag and the list into the fragment arguments. onAttach, which runs before
 * onCreateDialog, reads them back into fields and casts the host context to ChoiceDialogListener.
 * onCreateDialog then builds an adapter over that same list and registers this dialog as its click
 * listener. Each row click comes back to onItemClick, which rewrites the shared list and notifies
 * the adapter, so the screen and the list passed on Apply stay the same.
 */
package com.selravik.product.reviews;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selravik.kompis.base.recycler.RecyclerItemClickListener;
import com.selravik.product.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChoiceDialog extends DialogFragment implements RecyclerItemClickListener.OnItemClickListener {
    private static final String TITLE_KEY = "title_key";
    private static final String CHOICE_LIST_KEY = "choice_list_key";
    private static final String IS_MULTIPLE_CHOICE_KEY = "is_multiple_choice_key";

    /**
     * Holds either a MultipleChoiceAdapter or a SingleChoiceAdapter, chosen by mode in
     * onCreateDialog.
     */
    private RecyclerView.Adapter mAdapter;
    /**
     * Owned by this dialog and shared by reference with the adapter. Pairs are immutable, so a
     * change of state replaces the whole entry at its index.
     */
    private List<Pair<String, Boolean>> mChoiceList;
    private ChoiceDialogListener mListener;
    private String mTitle;
    private boolean mIsMultipleChoice;

    public static ChoiceDialog newInstance(int titleId, List<Pair<String, Boolean>> choiceList, boolean isMultipleChoice) {
        Bundle bundle = new Bundle();
        bundle.putInt(TITLE_KEY, titleId);
        bundle.putBoolean(IS_MULTIPLE_CHOICE_KEY, isMultipleChoice);
        // The list must be a Serializable implementation such as ArrayList, or this cast throws
        // ClassCastException.
        bundle.putSerializable(CHOICE_LIST_KEY, (Serializable) choiceList);

        ChoiceDialog choiceDialog = new ChoiceDialog();
        choiceDialog.setArguments(bundle);

        return choiceDialog;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Multiple choice flips only the clicked entry. For example, with
        // [("A",false),("B",true)], clicking position 0 gives [("A",true),("B",true)].
        if (mIsMultipleChoice) {
            Pair<String, Boolean> choice = mChoiceList.get(position);
            mChoiceList.set(position, new Pair<>(choice.first, !choice.second));
            mAdapter.notifyItemChanged(position);
        } else {
            // Single choice rewrites every entry to i == position, so exactly the clicked one ends
            // up true. For example, with three items and a click on 1, the flags become false,
            // true, false. Any row may change, so the whole data set is notified.
            int count = mChoiceList.size();
            for (int i = 0; i < count; i++) {
                Pair<String, Boolean> choice = mChoiceList.get(i);
                mChoiceList.set(i, new Pair<>(choice.first, i == position));
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Built here rather than in a field initializer because mIsMultipleChoice and mChoiceList
        // are only set in onAttach.
        mAdapter = mIsMultipleChoice ? new MultipleChoiceAdapter(mChoiceList, this)
                : new SingleChoiceAdapter(mChoiceList, this);

        View view = getActivity().getLayoutInflater().inflate(R.layout.selection_layout, null);

        TextView titleTextView = view.findViewById(R.id.title);
        titleTextView.setText(mTitle);

        RecyclerView recyclerView = view.findViewById(R.id.selection_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAdapter);

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(),
                R.style.ReviewsChoiceDialogTheme));
        builder.setView(view);
        // Apply passes the list as edited in place. Cancel passes no list, so the host gets no
        // edits.
        builder.setPositiveButton(R.string.apply, (dialog, id) -> mListener.onDialogPositiveClick(ChoiceDialog.this, mChoiceList))
                .setNegativeButton(R.string.cancel, (dialog, id) -> mListener.onDialogNegativeClick(ChoiceDialog.this));

        return builder.create();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Fails fast with a clearer message when the host context does not implement the
        // callbacks.
        try {
            mListener = (ChoiceDialogListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement ChoiceDialogListener");
        }

        Bundle bundle = getArguments();

        // Without arguments every field keeps its default, and mChoiceList stays null.
        if (bundle != null) {
            mTitle = getResources().getString(bundle.getInt(TITLE_KEY));
            mIsMultipleChoice = bundle.getBoolean(IS_MULTIPLE_CHOICE_KEY);

            List<Pair<String, Boolean>> tempChoiceList =
                    (List<Pair<String, Boolean>>) bundle.getSerializable(CHOICE_LIST_KEY);
            // Copying into a new ArrayList gives the dialog a list it can set entries on. A
            // missing list becomes empty, which shows no rows.
            mChoiceList = (tempChoiceList != null) ? new ArrayList<>(tempChoiceList) : new ArrayList<>();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        //Turn alert dialog buttons to PRIMARY_DARK
        AlertDialog dialog = (AlertDialog) getDialog();
        // Buttons are only looked up after super.onStart has shown the dialog, because that is
        // when AlertDialog has created them.
        int primaryDarkColor = getResources().getColor(R.color.colorPrimaryDark);
        dialog.getButton(Dialog.BUTTON_POSITIVE).setTextColor(primaryDarkColor);
        dialog.getButton(Dialog.BUTTON_NEGATIVE).setTextColor(primaryDarkColor);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing on pause closes the dialog whenever the screen is left, and pending edits are
        // dropped without any listener call.
        dismiss();
    }
}
