/*
 * Hosts the app's three bottom-navigation tabs in one container: two DashBoardFragment instances,
 * given categoryId 0 and 100, plus a MyProfileScreen. The toolbar's favourite toggle, search icon
 * and sort spinner act on whichever list tab is selected, routing each action to that fragment's
 * populateData, populateFavouriteData or showOrHideSearch. Public methods let other code read the
 * favourite mode and sort position, reset the filter, mark an add flow and forward delete
 * requests. Each pause arms a lock screen that the next resume starts with request code 258,
 * unless mIsAddLaunched is set, and a RESULT_OK reply from it finishes this activity.
 */
package com.seldetro.mywarehouse;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;

public class MainActivity extends AppCompatActivity {

    /**
     * The fragment objects are created once with the activity, and the same instances are passed
     * to every replace on a tab switch.
     */
    private DashBoardFragment passwordFragment = new DashBoardFragment();
    private DashBoardFragment notesFragment = new DashBoardFragment();
    private MyProfileScreen mProfileFragment = new MyProfileScreen();
    private BottomNavigationView navigation;
    /**
     * True while the list shows favourites only; read by the spinner listener to choose
     * populateFavouriteData over populateData.
     */
    private boolean mIsFavourite = false;
    /**
     * Set by onPause and consumed by onResume to decide whether the lock screen must be started.
     */
    private boolean mIsAppPaused = false;
    /**
     * While true, onPause does not arm the lock screen; cleared when a result with request code
     * 897 arrives.
     */
    private boolean mIsAddLaunched = false;
    /**
     * Shared preference file and key whose boolean picks FingerPrintActivity over LoginScreen as
     * the lock screen.
     */
    private final String PREFERENCE_NAME = "Ware_house_area";
    private final String ENABLE_FINGERPRINT = "ENABLE_FINGERPRINT";
    private ImageView mFavIcon;
    private ImageView mSearchIcon;
    private Spinner mSortOption;
    private Toolbar mToolBar;

    public void setmIsAddLaunched(boolean mIsAddLaunched){
        this.mIsAddLaunched = mIsAddLaunched;
    }

    public boolean ismIsFavourite(){
        return mIsFavourite;
    }

    /**
     * Returns the spinner's selected position; only callable after onCreate has looked the spinner
     * up.
     */
    public int getSortOption(){
        return mSortOption.getSelectedItemPosition();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsFavourite = false;
        mIsAppPaused = false;
        mIsAddLaunched = false;

        // Each list fragment receives its category through arguments, attached before any
        // transaction commits the fragment.
        Bundle passwordBundle = new Bundle();
        passwordBundle.putInt("categoryId",0);
        passwordFragment.setArguments(passwordBundle);

        // category 100 holds the notes
        Bundle notesBundle = new Bundle();
        notesBundle.putInt("categoryId",
                100);
        notesFragment.setArguments(notesBundle);

        setContentView(R.layout.activity_main);
        mFavIcon = findViewById(R.id.is_fav);
        mSearchIcon = findViewById(R.id.search_password);
        navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // Adds rather than replaces because the container is empty on first creation; every later
        // tab switch replaces.
        addOrReplaceFragment(passwordFragment, true);

        mToolBar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        mSortOption = findViewById(R.id.sort_options);

        mSearchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Any tab other than the dashboard routes to the notes fragment; the profile tab
                // hides this icon, so in practice that is the notes tab.
                if(navigation.getSelectedItemId() == R.id.navigation_dashboard)
                    passwordFragment.showOrHideSearch();
                else
                    notesFragment.showOrHideSearch();

            }
        });

        getSupportActionBar().setDisplayShowTitleEnabled(true);

        mFavIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggling off reloads the full list and toggling on reloads favourites only, both
                // with sort order 0 and the fragment's currently selected category.
                if(mIsFavourite){
                    mFavIcon.setBackgroundResource(R.drawable.ic_favorite_border);
                    mIsFavourite = false;

                    if(navigation.getSelectedItemId() == R.id.navigation_dashboard)
                        passwordFragment.populateData(
                                0, passwordFragment.getmSelectedCategory());
                    else
                        notesFragment.populateData(
                                0,notesFragment.getmSelectedCategory());
                }else{
                    mFavIcon.setBackgroundResource(R.drawable.ic_favorite);
                    mIsFavourite = true;

                    if(navigation.getSelectedItemId() == R.id.navigation_dashboard)
                        passwordFragment.populateFavouriteData(
                                0,passwordFragment.getmSelectedCategory());
                    else
                        notesFragment.populateFavouriteData(
                                0,notesFragment.getmSelectedCategory());
                }

                // Moves the spinner back to position 0 so it matches the order just used for the
                // reload.
                mSortOption.setSelection(0);
            }
        });

        mSortOption.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Reloads the current tab in the chosen order, keeping the favourites-only filter
                // if it is on; the spinner position is passed unchanged as the sort option.
                if(ismIsFavourite()){
                    if(navigation.getSelectedItemId() == R.id.navigation_dashboard)
                        passwordFragment.populateFavouriteData(position,
                                passwordFragment.getmSelectedCategory());
                    else
                        notesFragment.populateFavouriteData(position,
                                notesFragment.getmSelectedCategory());
                }else{

                    if(navigation.getSelectedItemId() == R.id.navigation_dashboard)
                        passwordFragment.populateData(position,
                                passwordFragment.getmSelectedCategory());
                    else
                        notesFragment.populateData(position,
                                notesFragment.getmSelectedCategory());
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }


    /**
     * Puts the current tab back on the unfiltered list in order 0 and resets the icon and spinner
     * to match that state.
     */
    public void resetFav(){
        mFavIcon.setBackgroundResource(R.drawable.ic_favorite_border);
        mIsFavourite = false;
        mSortOption.setSelection(0);
        if(navigation.getSelectedItemId() == R.id.navigation_dashboard)
            passwordFragment.populateData(
                    0,passwordFragment.getmSelectedCategory());
        else
            notesFragment.populateData(
                    0,notesFragment.getmSelectedCategory());
    }
    /**
     * Swaps the container fragment for the chosen tab and shows the favourite, search and sort
     * controls only on the two list tabs. Returning true marks the item selected; an unknown id
     * returns false and the selection stays put.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_dashboard:
                    addOrReplaceFragment(passwordFragment,false);
                    mFavIcon.setVisibility(View.VISIBLE);
                    mSearchIcon.setVisibility(View.VISIBLE);
                    mSortOption.setVisibility(View.VISIBLE);
                    return true;
                case R.id.navigation_notes:
                    addOrReplaceFragment(notesFragment,false);
                    mFavIcon.setVisibility(View.VISIBLE);
                    mSearchIcon.setVisibility(View.VISIBLE);
                    mSortOption.setVisibility(View.VISIBLE);
                    return true;
                case R.id.navigation_account:
                    addOrReplaceFragment(mProfileFragment,false);
                    mFavIcon.setVisibility(View.GONE);
                    mSearchIcon.setVisibility(View.GONE);
                    mSortOption.setVisibility(View.GONE);
                    return true;
            }
            return false;
        }
    };

    /**
     * Add is used only for the initial fragment; replace removes whatever fragment the container
     * holds. commit() schedules the transaction rather than running it at once.
     */
    private void addOrReplaceFragment(Fragment fragment, boolean isToAdd) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if(isToAdd)
            fragmentTransaction.add(R.id.container,fragment);
        else
            fragmentTransaction.replace(R.id.container,fragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a resume that follows an armed pause starts the lock screen; the flag is cleared
        // before launching.
        if(mIsAppPaused){
            mIsAppPaused = false;
            Intent intent = new Intent(MainActivity.this,LoginScreen.class);

            SharedPreferences pref = getSharedPreferences(
                    PREFERENCE_NAME,MODE_PRIVATE);
            // A missing preference counts as false, so LoginScreen is the default lock screen.
            boolean isFingerPrint = pref.getBoolean(ENABLE_FINGERPRINT,false);
            // 258 is the request code of the lock screen
            if(isFingerPrint){
                startActivityForResult(
                        new Intent(MainActivity.this,FingerPrintActivity.class),258);
            }else{
                startActivityForResult(intent,258);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses during the add flow skip the lock; any other pause, including leaving the app,
        // arms it for the next onResume.
        if(!mIsAddLaunched){
            mIsAppPaused = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 897 clears mIsAddLaunched, so later pauses arm the lock again.
        if(requestCode == 897){
            mIsAddLaunched = false;
        }
        // Starting the lock screen pauses this activity and sets mIsAppPaused again; clearing it
        // here, before the following onResume, keeps the lock screen from opening a second time.
        if(requestCode == 258){
            mIsAppPaused = false;
            if(resultCode == RESULT_OK){
                finish();
            }
        }
    }

    /**
     * Forwards the list position to the fragment of the current tab, which shows the dialog.
     */
    public void showDeleteDialog(int position){
        if(navigation.getSelectedItemId() == R.id.navigation_dashboard)
            passwordFragment.showDeleteDialog(position);
        else
            notesFragment.showDeleteDialog(position);
    }

    /**
     * Asks before the default back action runs; only Yes proceeds, and the dialog cannot be
     * dismissed without choosing, since it is not cancelable.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage("Do you wish to Exit?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MainActivity.super.onBackPressed();
            }
        });
        builder.setNegativeButton("No", null);
        builder.setCancelable(false);
        builder.show();
    }
}
