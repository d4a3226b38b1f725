/*
 * Shows a dialog list of choices for one resistor parameter and hands the picked item to
 * MainPresenter. The caller builds it with newInstance, which stores the resistor, param and
 * marking types as arguments. The caller should also call setParamList before the view is created,
 * since initViews gives the adapter that list. The presenter is taken from MainActivity in
 * onAttach and cleared in onDetach, and the type fields and the list go through saved state so the
 * dialog survives recreation. A tap reaches onItemClick through ParamAdapter, which forwards the
 * choice and closes the dialog.
 */
package info.talmetor.resistormanager.param;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import info.talmetor.resistormanager.R;
import info.talmetor.resistormanager.core.App;
import info.talmetor.resistormanager.core.Const;
import info.talmetor.resistormanager.core.exception.Dbg;
import info.talmetor.resistormanager.main.MainActivity;
import info.talmetor.resistormanager.main.MainPresenter;

import java.util.ArrayList;
import java.util.List;

public class ParamDialogFragment extends DialogFragment implements ParamAdapter.ParamAdapterListener {

    /**
     * Row styles for ParamAdapter, chosen in initViews from the resistor type. Standard gives wide
     * rows with a swatch; anything else gets the narrow SMD style.
     */
    public static final int ITEM_TYPE_STANDART = 1;
    public static final int ITEM_TYPE_SMD = 2;

    /**
     * Argument keys written by newInstance and read in onCreate.
     */
    private static final String ARG_RESISTOR_TYPE = "resistorType";
    private static final String ARG_PARAM_TYPE = "paramType";
    private static final String ARG_MARKING_TYPE = "markingType";

    private static final String TAG_PARAM_LIST = "tagParamList";

    public static final String TAG = ParamDialogFragment.class.getName();

    /**
     * Keys for onSaveInstanceState, kept apart from the argument keys.
     */
    private static final String TAG_RESISTOR_TYPE = "tagResistorType";
    private static final String TAG_PARAM_TYPE = "tagParamType";
    private static final String TAG_MARKING_TYPE = "tagMarkingType";
    private static final String TAG_MAIN_PRESENTER = "tagMainPresenter";

    private int resistorType;
    private int paramType;
    private int markingType;
    private ArrayList<ParamListItem> paramList;

    private RecyclerView rvParams;
    private Button btnBack;

    private MainPresenter mainPresenter;
    
    public static ParamDialogFragment newInstance(int resistorType, int paramType, int markingType) {
        Dbg.add('+', null);
        ParamDialogFragment fragment = new ParamDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_RESISTOR_TYPE, resistorType);
        args.putInt(ARG_PARAM_TYPE, paramType);
        args.putInt(ARG_MARKING_TYPE, markingType);
        fragment.setArguments(args);
        Dbg.add('-', null);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Dbg.add('+', null);
        super.onCreate(savedInstanceState);
        // Arguments give the first values. Saved state, read next, overrides them after
        // recreation, and it is the only place paramList is restored from, since the arguments
        // carry no list.
        if (getArguments() != null) {
            resistorType = getArguments().getInt(ARG_RESISTOR_TYPE);
            paramType = getArguments().getInt(ARG_PARAM_TYPE);
            markingType = getArguments().getInt(ARG_MARKING_TYPE);
        }
        if (savedInstanceState != null) {
            resistorType = savedInstanceState.getInt(TAG_RESISTOR_TYPE);
            paramType = savedInstanceState.getInt(TAG_PARAM_TYPE);
            markingType = savedInstanceState.getInt(TAG_MARKING_TYPE);
            // Copied into a fresh ArrayList, so the fragment owns its own list.
            paramList = new ArrayList<>((ArrayList<ParamListItem>) savedInstanceState.getSerializable(TAG_PARAM_LIST));
        }
        Dbg.add('-', null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Dbg.add('+', null);
        outState.putInt(TAG_RESISTOR_TYPE, resistorType);
        outState.putInt(TAG_PARAM_TYPE, paramType);
        outState.putInt(TAG_MARKING_TYPE, markingType);
        // ArrayList is Serializable and ParamListItem implements Serializable, so the whole list
        // can go into the Bundle.
        outState.putSerializable(TAG_PARAM_LIST, paramList);
        super.onSaveInstanceState(outState);
        Dbg.add('-', null);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Dbg.add('+', null);
        View v = inflater.inflate(R.layout.dialog_fragment_choose_param, container, false);
        initViews(v);
        // Made in onCreateView, before DialogFragment sets the dialog's content, because
        // requestFeature must come before that.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        Dbg.add('-', null);
        return v;
    }

    @Override
    public void onAttach(Context context) {
        Dbg.add('+', null);
        super.onAttach(context);
        // Only a MainActivity host supplies a presenter; any other host leaves it null.
        if (context instanceof MainActivity) {
            mainPresenter = ((MainActivity) context).getMainPresenter();
        }
        Dbg.add('-', null);
    }

    @Override
    public void onDetach() {
        Dbg.add('+', null);
        super.onDetach();
        mainPresenter = null;
        Dbg.add('-', null);
    }

    private void initViews(View v) {
        Dbg.add('+', "view=" + v);

        rvParams = v.findViewById(R.id.rvParams_ChooseParamDialogFragment);
        // Standard resistors get ITEM_TYPE_STANDART rows and every other type gets ITEM_TYPE_SMD.
        // paramList may still be null here, and the adapter then shows an empty list.
        RecyclerView.Adapter adapter = new ParamAdapter(paramList, this, resistorType == Const.RESISTOR_TYPE_STANDART ?
                ITEM_TYPE_STANDART : ITEM_TYPE_SMD, paramType);
        // Standard choices are listed in one column and SMD ones in a two-column grid.
        RecyclerView.LayoutManager layoutManager = resistorType == Const.RESISTOR_TYPE_STANDART ? new LinearLayoutManager(App.getAppContext())
                : new GridLayoutManager(App.getAppContext(), 2);
        rvParams.setAdapter(adapter);
        rvParams.setLayoutManager(layoutManager);

        btnBack = v.findViewById(R.id.btnBack_ChooseParamDialogFragment);
        btnBack.setOnClickListener(this:: onBtnBackClick);

        Dbg.add('-', null);
    }

    private void onBtnBackClick(View view) {
        dismiss();
    }

    public void setParamList(List<ParamListItem> paramList) {
        Dbg.add('+', null);
        // A copy, so later changes to the caller's list do not reach the dialog.
        this.paramList = new ArrayList<>(paramList);
        Dbg.add('-', null);
    }

    @Override
    public void onItemClick(int id) {
        Dbg.add('+', null);
        // The id is used as an index into paramList, so this works only while each item's id
        // equals its position. For example, the item with id 2 must be the third in the list.
        mainPresenter.onParamSelected(resistorType, paramType, markingType, paramList.get(id));
        dismiss();
        Dbg.add('-', null);
    }

}
