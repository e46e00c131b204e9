/*
 * Shows a card list in a RecyclerView inside a swipe-to-refresh container, with a placeholder
 * layout for when there are no cards. onViewCreated hides both the list and the placeholder, then
 * creates a CardListHolder on this fragment. The getters expose the list, placeholder and refresh
 * layout to code holding the fragment. showDialog and dismissDialog toggle a dialog built in
 * onCreateView.
 */
package cl.com.ixdebex.ticketrestaurant.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cl.com.ixdebex.ticketrestaurant.delegates.CardListHolder;
import cl.calbemex.beneficiarios.common.utils.IxdebexUtils;

import androidx.appcompat.app.AlertDialog;
import app.resources.LayoutIds;
import app.resources.ViewIds;

public class CardListFragment extends Fragment {

    private CardListHolder delegate;
    private RecyclerView cardList;
    private ConstraintLayout noCardsLayout;
    private SwipeRefreshLayout refreshLayout;
    private AlertDialog dialog;
    private Button backBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_cardlist, container, false);
        cardList = view.findViewById(ViewIds.cardList_recyclerView);
        noCardsLayout = view.findViewById(ViewIds.cardList_noCardLayout);
        refreshLayout = view.findViewById(ViewIds.cardList_swipeRefreshLayout);
        backBtn = view.findViewById(ViewIds.cardList_backBtn);

        // The dialog is built only when the fragment is attached to an activity at this point.
        if(getActivity() != null){
            dialog = IxdebexUtils.createDialog(getActivity());
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list and the empty placeholder both start hidden, so neither shows until something
        // makes one visible.
        noCardsLayout.setVisibility(View.GONE);
        // A null item animator turns off RecyclerView's add, remove and change animations for this
        // list.
        cardList.setItemAnimator(null);
        cardList.setVisibility(View.GONE);
        backBtn.setOnClickListener(this::handleBackClick);
        // Created last, so every view field is set before the holder receives the fragment.
        delegate = new CardListHolder(this);
    }

    public RecyclerView getCardList(){
        return cardList;
    }

    public ConstraintLayout getNoCardsLayout(){
        return noCardsLayout;
    }

    public SwipeRefreshLayout getRefreshLayout(){
        return refreshLayout;
    }

    private void handleBackClick(View view) {
        // The fragment is taken from the holder rather than from this, so removal and back both
        // act on the holder's fragment.
        CardListFragment fragment = delegate.fragment;
        if (fragment.getActivity() != null) {
            // Removes the fragment through IxdebexUtils, then triggers the activity's back
            // handling; nothing happens when no activity is attached.
            IxdebexUtils.removeFragment(fragment.getActivity(), fragment);
            fragment.onBack();
        }
    }

    public void showDialog(){
        dialog.show();
    }

    public void dismissDialog(){
        dialog.dismiss();
    }

    public void onBack() {
        this.requireActivity().onBackPressed();
    }

}
