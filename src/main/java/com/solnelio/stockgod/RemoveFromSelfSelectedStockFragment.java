/*
 * Confirmation overlay that removes one stock from the current self-selected group. The stock code
 * comes in through MakeBundle, the group id comes from the activity-scoped
 * SelfSelectedGroupViewModel, and the remove button passes both to ChangeSelfSelectedGroup before
 * closing. Both buttons close the overlay through the activity's back handling.
 */
package com.solnelio.stockgod;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

public class RemoveFromSelfSelectedStockFragment extends Fragment {

    /**
     * Argument key that holds the stock code to remove.
     */
    public final static String KEY_TARGET = "Target";

    private SelfSelectedGroupViewModel ssgViewModel;

    private String targetCode = "";


    public static Bundle MakeBundle(String stockCode)
    {
        Bundle b = new Bundle();
        b.putString(KEY_TARGET, stockCode);
        return b;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_remove_self_selected_stock, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Activity scope means groupID is the group chosen on the screen beneath this overlay.
        ssgViewModel = new ViewModelProvider(requireActivity()).get(SelfSelectedGroupViewModel.class);

        Bundle b = getArguments();
        // Arguments must be set, usually through MakeBundle; a missing key leaves targetCode
        // empty.
        targetCode = b.getString(KEY_TARGET, "");

        TextView text = view.findViewById(R.id.title);
        TextSizeUtility.TextSizeByItsText(requireContext(), text, 12, 1);

        Button btnCancel = view.findViewById(R.id.cancel_btn);

        if(btnCancel != null)
        {
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Cancel();
                }
            });
        }
        // Called outside the null check above, so a null btnCancel still reaches this sizing call.
        TextSizeUtility.TextSizeByItsText(requireContext(), btnCancel, 12, 1);
        ParseDataUtility.SetViewByRatio(requireContext(), btnCancel, 0.37f, 46.875f/1000);

        Button removeButton = view.findViewById(R.id.btn_remove);
        TextSizeUtility.TextSizeByItsText(requireContext(), removeButton, 12, 1);
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With an empty code the click does nothing and the overlay stays open.
                if(targetCode != null && !targetCode.isEmpty()) {
                    // Passes false along with the shared groupID, then closes only after that call
                    // returns.
                    ssgViewModel.ChangeSelfSelectedGroup(ssgViewModel.groupID, false, targetCode);
                    Cancel();
                }
            }
        });

    }

    /**
     * Closing goes through back handling, so this fragment is popped the same way the system back
     * key pops it.
     */
    private void Cancel()
    {
        requireActivity().onBackPressed();
    }
}
