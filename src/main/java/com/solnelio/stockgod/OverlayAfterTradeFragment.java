/*
 * Overlay that hosts the SDK's full-screen stock information view for the stock currently focused
 * in the shared StockViewModel. The caller passes a function id through MakeBundle; onViewCreated
 * reads it, falls back to "n26" when it is missing, and adds the SDK fragment with a copy of the
 * focused STKItem. The cancel button leaves the overlay through the activity's back handling.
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

import com.drateto.after.BaseStockInfoContentFullScreen;
import com.drateto.variable.object.STKItem;
import com.drateto.variable.utility.STKItemUtility;

public class OverlayAfterTradeFragment extends Fragment {

    /**
     * Argument key read back in onViewCreated.
     */
    public static final String KEY_FUNC = "funcID";

    private StockViewModel viewModel;

    public static Bundle MakeBundle(String funcId)
    {
        Bundle b = new Bundle();
        b.putString(KEY_FUNC, funcId);
        return b;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_overlay_after_trade, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to the activity so the focused stock code matches what other screens set.
        viewModel = new ViewModelProvider(requireActivity()).get(StockViewModel.class);
        Button cancel = view.findViewById(R.id.cancel_btn);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainUnityActivity)requireActivity()).onBackPressed();
            }
        });
        TextSizeUtility.TextSizeByItsText(requireContext(), cancel, 12, 1);
        // Sizes the button to 37% of screen width and 46.875/1000 of its height, e.g. 399 by 90
        // pixels on a 1080x1920 screen.
        ParseDataUtility.SetViewByRatio(requireContext(), cancel, 0.37f, 46.875f/1000);
        TextView title = view.findViewById(R.id.title);
        TextSizeUtility.TextSizeByItsText(requireContext(), title, 12, 1);
        Bundle b = getArguments();
        String funcID = null;
        if(b != null) {
            funcID = b.getString(KEY_FUNC);
        }
        // A missing or empty id falls back to "n26".
        if(funcID == null || funcID.isEmpty())
            funcID = "n26";

        // The focused stock must already have a loaded value; copyItem receives it as is.
        STKItem stk = viewModel.GetSTKItem(viewModel.FocusStockCode).getValue();

        // A separate copy is passed on, so the hosted fragment does not share the view model's
        // object.
        STKItem si = new STKItem();
        STKItemUtility.copyItem(si, stk);

        Bundle arguments = new Bundle();
        arguments.putParcelable("sktItem", si);
        arguments.putString("stkID", si.code);
        arguments.putString("functionID", funcID);

        // commitNow adds the child fragment synchronously, before onViewCreated returns.
        getChildFragmentManager()
                .beginTransaction()
                .add(R.id.fragmentContainerView, BaseStockInfoContentFullScreen.class, arguments)
                .commitNow();
    }
}
