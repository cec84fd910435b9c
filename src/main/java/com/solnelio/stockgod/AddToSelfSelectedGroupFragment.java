/*
 * Screen that adds one stock code, passed in through its arguments bundle, to one of five
 * self-selected groups. onViewCreated reads the code, gets the activity-scoped
 * SelfSelectedGroupViewModel that other screens also use, and wires five buttons whose tags carry
 * the group ids "1" to "5". Each button shows its group's title and local member count. Tapping a
 * button adds the code if that group lacks it, then refreshes that button's label. Cancel leaves
 * through the activity's back handling.
 */
package com.solnelio.stockgod;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import java.util.List;

public class AddToSelfSelectedGroupFragment extends Fragment {
    // Common Member
    private SelfSelectedGroupViewModel viewModel;
    /**
     * Starts empty so that Select is a no-op until onViewCreated has read the arguments.
     */
    private String targetCode = "";

    // Function Part
    public static final String KEY_TARGET = "Target";

    public AddToSelfSelectedGroupFragment() {
    }

    public static Bundle MakeBundle(String targetCode) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TARGET, targetCode);
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_self_selected_group, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getArguments() must be non-null here, which MakeBundle ensures. A missing key yields an
        // empty code, and with an empty code every button tap does nothing.
        targetCode = getArguments().getString(KEY_TARGET, "");

        viewModel = new ViewModelProvider(requireActivity()).get(SelfSelectedGroupViewModel.class);

        TextView title = view.findViewById(R.id.title);
        TextSizeUtility.TextSizeByItsText(requireContext(), title, 12, 1.f);

        // Must run after viewModel is assigned, because SetupFuncBtn fills each label from it. The
        // string is stored as the button's tag and later passed to the view model as the group id.
        SetupFuncBtn(R.id.btn_1, "1");
        SetupFuncBtn(R.id.btn_2, "2");
        SetupFuncBtn(R.id.btn_3, "3");
        SetupFuncBtn(R.id.btn_4, "4");
        SetupFuncBtn(R.id.btn_5, "5");

        Button cancelBtn = view.findViewById(R.id.cancel_btn);
        if (cancelBtn != null) {
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Cancel();
                }
            });
        }
        TextSizeUtility.TextSizeByItsText(requireContext(), cancelBtn, 12, 1.f);
    }

    // Function
    private void SetupFuncBtn(int btnID, String groupId) {
        // getView() is non-null here only because this runs from onViewCreated.
        Button button = getView().findViewById(btnID);
        button.setTag(groupId);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view instanceof Button) {
                    AddToSelfSelectedGroupFragment.this.Select((Button)view);
                }}
        });
        UpdateButtonText(button);
    }

    private void UpdateButtonText(Button btn) {
        if (btn == null) { return; }
        String tag = (String)btn.getTag();
        // The title comes from the tag (the group id), and the count is the size of the group's
        // locally held code list.
        String text = viewModel.GetTitleByID(requireContext(), tag);
        List<String> group = viewModel.GetGroupLocal(tag);
        int cnt = group != null ? group.size() : 0;
        // A group whose title is "A" and which holds three codes shows "A[3]". A null group is
        // shown as "A[0]".
        TextSizeUtility.SetTextAndSize(requireContext(), btn, String.format("%s[%d]", text, cnt), btn.getWidth(), 12, 0.5f);
    }

    private void Select(Button btn) {
        if (btn == null) { return; }
        String index = (String)btn.getTag();

        Log.i("XDD", "Select: " + targetCode + ", index: " + index );
        // A null or empty code makes a tap a no-op. A code already in the group is not added
        // again, so the label is refreshed only after a real addition.
        if (targetCode != null && !targetCode.isEmpty()) {
            if (!viewModel.IsExisted(index, targetCode)) {
                viewModel.ChangeSelfSelectedGroup(index, true, targetCode);

                UpdateButtonText(btn);
            }
        }
    }

    private void Cancel() {
        // Leaves through the activity's back handling instead of removing this fragment directly.
        requireActivity().onBackPressed();
    }
}
