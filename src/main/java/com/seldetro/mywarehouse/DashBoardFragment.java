package com.seldetro.mywarehouse;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the entry list for one category, with a category strip and a search box. A category id of
 * 100 is the notes view, which has no category strip.
 */
public class DashBoardFragment extends Fragment implements MyRecyclerViewAdapter.ItemClickListener {
    private FloatingActionButton mFab;
    private MyPasswordAdapter myPasswordAdapter;
    private ListView mPasswordsList;
    private EditText mSearchText;
    private ImageView mNoDataFound;
    private RecyclerView mCategoryView;
    private MyRecyclerViewAdapter adapter;
    private LinearLayout mSearchLayout;
    private int mSelectedCategory = 0;

    public int getmSelectedCategory() {
        return mSelectedCategory;
    }

    public DashBoardFragment() {
        // Required empty public constructor
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.layout_dashboard_fragment, container, false);
        mPasswordsList = view.findViewById(R.id.password_list);
        mSearchText = view.findViewById(R.id.search_value);
        mNoDataFound = view.findViewById(R.id.nodatafound);
        mCategoryView = view.findViewById(R.id.rv_categories);
        mSearchLayout = view.findViewById(R.id.search_layout);
        if (getArguments() != null) {
            if (getArguments().containsKey("categoryId")) {
                // The notes view (100) hides the category strip. populateCategories is also
                // skipped for it in onViewCreated.
                mSelectedCategory = getArguments().getInt("categoryId");
                if (mSelectedCategory == 100)
                    mCategoryView.setVisibility(View.GONE);
                else
                    mCategoryView.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ArrayList<Passwords> passwords = new ArrayList<>();
        myPasswordAdapter = new MyPasswordAdapter(passwords, getActivity(), new onClickedItem() {
            @Override
            public void onClicked(int id) {
                Intent intent = new Intent(getActivity(), AddPasswordScreen.class);
                intent.putExtra("_id", id);
                // Request code 234 is used for both add and edit, and onActivityResult reloads the
                // list for either.
                startActivityForResult(intent, 234);
            }
        });
        mPasswordsList.setAdapter(myPasswordAdapter);

        mFab = view.findViewById(R.id.fab);
        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AddPasswordScreen.class);
                // The FAB passes the current category, so the add screen opens with it already
                // selected, or in note mode for 100.
                intent.putExtra("position", mSelectedCategory);
                ((MainActivity) getActivity()).setmIsAddLaunched(true);
                startActivityForResult(intent, 234);
            }
        });

        mSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A search runs only when characters were inserted. Deleting text does not search
                // again.
                if (count > 0) {
                    populateSearchData(s.toString(), ((MainActivity) getActivity()).getSortOption(), ((MainActivity) getActivity()).ismIsFavourite());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the box is cleared, including by setText(""), MainActivity's resetFav is
                // called.
                if (s.toString().length() == 0) {
                    ((MainActivity) getActivity()).resetFav();
                }
            }

        });

        // Sort option 0 is used for the first load.
        if (mSelectedCategory != 100)
            populateCategories();
        populateData(0, mSelectedCategory);
    }

    @Override
    public void onResume() {
        super.onResume();
        hideKeyboard();
    }

    public void showOrHideSearch() {
        // Clearing the text first also fires the watcher's resetFav, both when hiding and when
        // showing the box.
        mSearchText.setText("");
        if (mSearchLayout.getVisibility() == View.VISIBLE) {
            mSearchLayout.setVisibility(View.GONE);
            hideKeyboard();
        } else {
            mSearchLayout.setVisibility(View.VISIBLE);
            mSearchText.requestFocus();
            showKeyboard();

        }
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSearchText.getWindowToken(), 0);
    }

    public void populateCategories() {
        adapter = new MyRecyclerViewAdapter(getActivity());
        adapter.setClickListener(this);
        mCategoryView.setAdapter(adapter);
    }

    public void showDeleteDialog(final int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage("Do you wish to delete?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                MyDBHelper helper = new MyDBHelper(getContext());
                helper.deletePassword(id);
                if (((MainActivity) getActivity()).ismIsFavourite())
                    populateFavouriteData(((MainActivity) getActivity()).getSortOption(), mSelectedCategory);
                else
                    populateData(((MainActivity) getActivity()).getSortOption(), mSelectedCategory);
            }
        });
        builder.setNegativeButton("No", null);
        builder.setCancelable(false);
        builder.show();
    }

    public void populateData(int sortOption, int categoryId) {
        // While there is search text, the search results replace the category listing, and
        // categoryId is not used. This path asks for non-favourites.
        if (mSearchText.getText().toString() != null && mSearchText.getText().toString().length() > 0) {
            populateSearchData(mSearchText.getText().toString(), sortOption, false);
        } else {
            MyDBHelper helper = new MyDBHelper(getContext());
            List<Passwords> list = helper.getAllPasswords(sortOption, categoryId);
            myPasswordAdapter.setmSelectedCategory(mSelectedCategory);
            myPasswordAdapter.setDataSet(list);
            checkData(list);
            helper.close();
        }
    }

    public void populateFavouriteData(int sortOption, int categoryId) {
        if (mSearchText.getText().toString() != null && mSearchText.getText().toString().length() > 0) {
            populateSearchData(mSearchText.getText().toString(), sortOption, true);
        } else {
            MyDBHelper helper = new MyDBHelper(getContext());
            List<Passwords> list = helper.getAllFavouties(sortOption, categoryId);
            myPasswordAdapter.setmSelectedCategory(mSelectedCategory);
            myPasswordAdapter.setDataSet(list);
            checkData(list);
            helper.close();
        }
    }

    public void populateSearchData(String keyword, int sortOption, boolean isFav) {
        MyDBHelper helper = new MyDBHelper(getContext());
        // Search results are not filtered by the selected category.
        List<Passwords> list = helper.getSearchData(keyword, sortOption, isFav);
        myPasswordAdapter.setmSelectedCategory(mSelectedCategory);
        myPasswordAdapter.setDataSet(list);
        checkData(list);
        helper.close();
    }

    public void checkData(List<Passwords> list) {
        // A null or empty list shows the "no data" image instead of the list.
        if (list == null || list.size() == 0) {
            mNoDataFound.setVisibility(View.VISIBLE);
            mPasswordsList.setVisibility(View.INVISIBLE);
        } else {
            mNoDataFound.setVisibility(View.GONE);
            mPasswordsList.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ((MainActivity) getActivity()).setmIsAddLaunched(false);
        if (requestCode == 234) {
            if (resultCode == getActivity().RESULT_OK) {
                // The search text is cleared before reloading, so the populate call below lists
                // the category instead of the old search.
                mSearchText.setText("");
                if (((MainActivity) getActivity()).ismIsFavourite())
                    populateFavouriteData(((MainActivity) getActivity()).getSortOption(), mSelectedCategory);
                else
                    populateData(((MainActivity) getActivity()).getSortOption(), mSelectedCategory);
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        mSelectedCategory = position;
        // Only the selection and the favourite state change here.
        adapter.setmSelectedCategory(mSelectedCategory);
        ((MainActivity) getActivity()).resetFav();
    }
}
