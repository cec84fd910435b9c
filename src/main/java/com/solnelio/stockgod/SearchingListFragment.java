/*
 * Shows one level of the search flow, groups or categories, as a vertical list of row names. It
 * takes its data from the activity-scoped SearchingViewModel when its view is created and shows
 * each row's Key2 string. Taps go back to the hosting SearchingFragment through ItemClick, tagged
 * with this list's mode. The list also sets the parent's title: the chosen group's name at the
 * category level, and the search title otherwise.
 */
package com.solnelio.stockgod;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchingListFragment extends Fragment implements ISearchingItemClickListener {

    /**
     * One of the SearchingFragment.ListMode values; only MODE_CATEGORY changes the title, and the
     * value is passed back on each click.
     */
    private int mode;
    /**
     * Reference to viewModel.jsonArray taken when the view was created; storing a new array for
     * the next level does not change which array this list's clicks index.
     */
    private JSONArray jsonArray;
    private EntryItemAdapter entryItemAdapter;
    private SearchingFragment parent;
    private SearchingViewModel viewModel;

    public SearchingListFragment() {
        // Required empty public constructor
    }
    /**
     * The mode is also kept in the arguments, so a fragment recreated through the no-argument
     * constructor (rotation, process restore) gets it back in onAttach, with the hosting
     * SearchingFragment as its parent.
     */
    public SearchingListFragment(SearchingFragment parent, int mode) {
        this.parent = parent;
        this.mode = mode;
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        setArguments(args);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            mode = getArguments().getInt("mode");
        }
        // The parent is always read again from the fragment manager, replacing the one given to
        // the constructor.
        parent = (SearchingFragment) requireParentFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_searching_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewModel = new ViewModelProvider(requireActivity()).get(SearchingViewModel.class);
        jsonArray = viewModel.jsonArray;

        // With no array stored yet, the list gets no adapter and the title is left unchanged.
        if(jsonArray != null) {
            // The adapter outlives the view, so a re-created view reuses it and only swaps in the
            // current array.
            if (entryItemAdapter == null) {
                entryItemAdapter = new EntryItemAdapter(jsonArray, this);
            } else {
                entryItemAdapter.SetNewList(jsonArray);
            }

            RecyclerView rv = view.findViewById(R.id.Recyclerview);
            rv.setAdapter(entryItemAdapter);
            LinearLayoutManager llm = new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false);
            rv.setLayoutManager(llm);
            rv.addItemDecoration(new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL));
            String title;
            if(mode == SearchingFragment.ListMode.MODE_CATEGORY){

                title = viewModel.groupName;
            } else{
                title = getResources().getString(R.string.title_search);
            }
            ((SearchingFragment)requireParentFragment()).UpdateTitle(title);
        }
    }

    @Override
    public void Click(RecyclerView.ViewHolder holder) {
        // NO_POSITION (-1) makes getJSONObject throw. The exception is caught, so such taps, and
        // rows that are not objects, do nothing.
        int idx = holder.getAdapterPosition();
        try{
            JSONObject jo = jsonArray.getJSONObject(idx);
            if(parent != null){
                parent.ItemClick(mode, jo);
            }
        }catch (Exception ex){}
    }

    /**
     * Inner (not static) so it can use the fragment's getLayoutInflater for rows.
     */
    class EntryItemAdapter extends RecyclerView.Adapter<ViewHolder>{

        protected JSONArray jsonArray;
        protected  ISearchingItemClickListener itemClickListener;

        public EntryItemAdapter(JSONArray jsonArray, ISearchingItemClickListener iicl){
            this.jsonArray = jsonArray;
            itemClickListener = iicl;
        }

        public void SetNewList(JSONArray jsonArray){
            this.jsonArray = jsonArray;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.layout_searching_list_item, parent, false);
            return new ViewHolder(view, itemClickListener);
        }

        @Override
        public int getItemCount() {
            return jsonArray != null? jsonArray.length() : 0;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // A row that is not an object or lacks Key2 is shown with empty text instead of
            // failing the bind.
            String itemString = "";
            try{
                itemString =  jsonArray.getJSONObject(position).getString("Key2") ;
            }catch (Exception ex){
                itemString = "";
            }
            holder.SetText(itemString);
        }
    }

    /**
     * Makes the whole row clickable and passes the holder itself, so the listener can read its
     * adapter position.
     */
    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ISearchingItemClickListener iicl;
        public TextView tv;

        public ViewHolder(@NonNull View itemView, ISearchingItemClickListener iicl) {
            super(itemView);
            this.iicl = iicl;
            tv = itemView.findViewById(R.id.textView);
            itemView.setOnClickListener(this);
        }

        public void SetText(String text){
            if(tv != null){
                tv.setText(text);
            }
        }

        @Override
        public void onClick(View view) {
            if(iicl != null){
                iicl.Click(this);
            }
        }
    }
}
