/*
 * Lets the user reorder and remove the stock codes of one self-selected group, named by
 * viewModel.groupID. The view loads the group's codes and asks TCQuoteRequest for their names.
 * When the reply or an error arrives, it posts HANDLE_INIT so InitRecycleView builds the list on
 * the handler's thread. DataAdatper shows each code's name, starts a drag from a row's handle and
 * edits the list in place on moves and dismissals, setting dirty. The cancel button pushes the
 * group to the server and fires the change callback only when dirty is set, then goes back.
 */
package com.solnelio.stockgod;

import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.IItemTouchAdapter;
import com.drateto.api.IDataCallback;
import com.drateto.api.quote.ColumnKey;
import com.drateto.api.quote.request.TCQuoteRequest;
import com.drateto.api.quote.response.TCQuoteResponse;
import com.drateto.variable.object.STKItem;

import java.util.Collections;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;

public class SelfGroupModificationFragment extends Fragment {

    private static final int HANDLE_INIT = 0;

    /**
     * Filled from the quote reply and read by the adapter. Hashtable takes no null key or value,
     * so each returned item needs a code and a name.
     */
    private Dictionary<String, String> codeNames = new Hashtable<>();
    private SelfSelectedGroupViewModel viewModel;
    private DataAdatper dataAdatper;
    /**
     * Set by any move or dismissal; reset in onViewCreated so each new view starts unchanged.
     */
    private boolean dirty = false;
    /**
     * Uses the looper of the thread that created the fragment, so InitRecycleView runs there
     * rather than inside the quote callback.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message message) {
            switch (message.what){
                case HANDLE_INIT:
                    InitRecycleView();
                    break;
            }
            return false;
        }
    });

    public SelfGroupModificationFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_modification_self_selected, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView tv = view.findViewById(R.id.title);
        TextSizeUtility.TextSizeByItsText(requireContext(), tv, 12, 1f);

        dirty = false;

        Button btn = view.findViewById(R.id.cancel_btn);
        if (btn != null) {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dirty) {
                        viewModel.RefreshGroupListToServer(viewModel.groupID);
                        viewModel.CallSelfGroupChangeCallBack();
                    }
                    requireActivity().onBackPressed();
                }
            });
            TextSizeUtility.TextSizeByItsText(requireContext(), btn, 12, 1f);
            ParseDataUtility.SetViewByRatio(requireContext(), btn, 0.370f, 0.046875f);
        }

        viewModel = new ViewModelProvider(requireActivity()).get(SelfSelectedGroupViewModel.class);
        // Read here only to build the request; InitRecycleView fetches the list again.
        List<String> groupList = viewModel.GetGroupLocal(viewModel.groupID);
        // Codes are joined with a trailing comma, e.g. "A,B," for codes A and B.
        StringBuilder codes = new StringBuilder();
        if(groupList.size() > 0) {
            for (String code : groupList) {
                codes.append(code);
                codes.append(',');
            }

            TCQuoteRequest tcQuoteRequest = new TCQuoteRequest();
            tcQuoteRequest.send(codes.toString(), ColumnKey.N_0001, new IDataCallback<TCQuoteResponse>() {
                @Override
                public void callback(TCQuoteResponse tcQuoteResponse) {
                    for(STKItem item : tcQuoteResponse.stkItemArray.list){
                        codeNames.put(item.code, item.name);
                    }
                    handler.sendEmptyMessage(HANDLE_INIT);
                }

                @Override
                public void exception(int code, String message) {
                    handler.sendEmptyMessage(HANDLE_INIT);
                }
            });
        } else{
            // An empty group needs no names and is shown at once.
            InitRecycleView();
        }
    }

    /**
     * Builds a fresh adapter and ItemTouchHelper on each call over the list GetGroupLocal returns,
     * so edits change that list object. Returns early when a reply arrives after the view is gone.
     */
    private void InitRecycleView(){
        List<String> groupList = viewModel.GetGroupLocal(viewModel.groupID);
        View root = getView();
        if (root == null) {
            return;
        }
        RecyclerView rv = root.findViewById(R.id.Recyclerview);
        dataAdatper = new DataAdatper(groupList, codeNames);

        ItemTouchHelper.Callback callback = new CustomItemTouchCallback(dataAdatper);

        ItemTouchHelper ith = new ItemTouchHelper(callback);
        ith.attachToRecyclerView(rv);
        // The adapter needs the helper so that touching a row's handle in onBindViewHolder can
        // start a drag.
        dataAdatper.SetItemTouchHelper(ith);

        LinearLayoutManager llm = new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false);
        rv.setLayoutManager(llm);
        rv.setAdapter(dataAdatper);
        int gap = (int)(getResources().getDimension(R.dimen.self_list_stroke_dp) * getResources().getDisplayMetrics().density);
        rv.addItemDecoration(new TradeDetailRecyclerViewDecoration(gap));
    }

    @Override
    public void onDestroy() {
        // Removes a pending HANDLE_INIT so InitRecycleView does not run after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.textview);
        }

        public void SetText(String text){
            if(tv != null){
                tv.setText(text);
            }
        }
    }

    public class DataAdatper extends RecyclerView.Adapter<ViewHolder> implements IItemTouchAdapter {

        private List<String> list;
        private ItemTouchHelper itemTouchHelper;
        private Dictionary<String, String> codeNames;

        public List<String> GetList(){
            return list;
        }

        public DataAdatper(List<String> list,  Dictionary<String, String> codeNames){
            this.list = list;
            this.codeNames = codeNames;
        }

        public void SetItemTouchHelper(ItemTouchHelper itemTouchHelper){
            this.itemTouchHelper = itemTouchHelper;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.layout_self_group_modification_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            String code = list.get(position);
            // Falls back to the raw code when no name was received or the name is empty.
            String text = codeNames.get(code);
            if(text == null || text.isEmpty()){
                text = code;
            }
            holder.SetText(text);
            View v = holder.itemView.findViewById(R.id.imageView2);
            // Pressing the handle starts the drag at once, without a long press. Returning false
            // leaves the event to the view's other handling.
            v.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if(itemTouchHelper != null) {
                        if(motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN){
                            itemTouchHelper.startDrag(holder);
                        }
                    }
                    return false;
                }
            });
        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public boolean OnItemMove(int from, int to) {

            if (from > to) {
                for (int i = from; i > to; i--) {
                    Collections.swap(list, i, i - 1);
                }
            } else {
                for (int i = from; i < to; i++) {
                    Collections.swap(list, i, i + 1);
                }
            }
            dirty = true;
            notifyItemMoved(from, to);
            return true;
        }

        @Override
        public void OnItemDismiss(int position) {
            dirty = true;
            list.remove(position);
            notifyItemRemoved(position);
        }

        @Override
        public void OnChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            if(isCurrentlyActive){
                viewHolder.itemView.setScaleX(0.95f);
                viewHolder.itemView.setScaleY(0.95f);
                viewHolder.itemView.setBackgroundResource(R.drawable.self_group_item_background_drag);
            } else {
                viewHolder.itemView.setScaleX(1f);
                viewHolder.itemView.setScaleY(1f);
                viewHolder.itemView.setBackgroundResource(R.drawable.self_group_item_background);
            }
        }
    }
}
