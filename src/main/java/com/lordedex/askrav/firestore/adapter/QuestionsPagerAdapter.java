package com.lordedex.askrav.firestore.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lordedex.R;
import com.lordedex.askrav.UserManagement;
import com.lordedex.askrav.firestore.fragment.InterestingQuestionsListFragment;
import com.lordedex.askrav.firestore.fragment.MyQuestionsListFragment;
import com.lordedex.askrav.firestore.fragment.NotAnsweredQuestions;
import com.lordedex.askrav.firestore.fragment.RecentQuestionsListFragment;

/**
 * Three tabs. The middle tab shows unanswered questions for admins and the user's own questions
 * for everyone else.
 */
public class QuestionsPagerAdapter extends FragmentPagerAdapter {

    private boolean isAdmin = false;
    private Fragment[] mFragments;
    private String[]  mFragmentNames;
    private Context mContext;

    public QuestionsPagerAdapter(FragmentManager fm, Context context){
        super(fm);
        mContext = context;
        // The admin state is read once here and again on every notifyDataSetChanged.
        isAdmin = UserManagement.isAdmin();
        createFragments();
        createNames();
    }

    private void createFragments() {
        // Order must match createNames: index i of both arrays describes the same tab.
        mFragments = new Fragment[] {
                new RecentQuestionsListFragment(),
                isAdmin? new NotAnsweredQuestions() : new MyQuestionsListFragment(),
                new InterestingQuestionsListFragment()
        };
    }

    private void createNames() {
        mFragmentNames = new String[] {
                mContext.getString(R.string.heading_recent),
                isAdmin ? mContext.getString(R.string.not_answered):
                        mContext.getString(R.string.heading_my_questions),
                mContext.getString(R.string.interesting_questions)
        };
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments[position];
    }

    @Override
    public int getCount() {
        return mFragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentNames[position];
    }

    @Override
    public void notifyDataSetChanged(){
        isAdmin = UserManagement.isAdmin();
        createFragments();
        createNames();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object){
        // POSITION_NONE makes the pager drop and re-add every page on each change. Pages are found
        // again by item id, so a fragment already attached under that id is reused.
        return POSITION_NONE;
    }

    @Override
    public long getItemId(int position) {
        // The middle tab's id differs between the admin and the user sets, so a rebuilt pager does
        // not reuse the other set's list.
        return isAdmin && position == 1 ? mFragments.length : position;
    }
}
