/*
 * Runs the SMD resistor screen: the user picks a marking type in a radio group and taps slots to
 * choose digits or a multiplier. MainPresenter does the work and writes back through the SmdView
 * methods. The presenter comes from MainActivity in onAttach or from setMainPresenter and is
 * dropped in onDetach; the fragment registers with it in onResume and leaves in onPause. The
 * isMarkingChangedByUser flag keeps marking changes pushed in by the presenter from being sent
 * back to it as if the user had made them.
 */
package info.talmetor.resistormanager.smd;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import info.talmetor.resistormanager.R;
import info.talmetor.resistormanager.core.Const;
import info.talmetor.resistormanager.core.exception.Dbg;
import info.talmetor.resistormanager.main.MainActivity;
import info.talmetor.resistormanager.main.MainPresenter;
import info.talmetor.resistormanager.param.ParamListItem;

/**
 * Implements SmdView, which the presenter calls to fill in the chosen items, the code labels, the
 * result and the marking.
 */
public class SmdFragment extends Fragment implements SmdView {

    /**
     * Code labels, one per slot, filled only by setResistorCode.
     */
    private TextView tvResistance1;
    private TextView tvResistance2;
    private TextView tvResistance3;
    private TextView tvMultiplier;
    private TextView tvResult;

    /**
     * Slot buttons; each keeps its chosen ParamListItem as its tag and shows the item's
     * valueTitle.
     */
    private Button btnResistance1;
    private Button btnResistance2;
    private Button btnResistance3;
    private Button btnMultiplier;

    private MainPresenter mainPresenter = null;
    /**
     * The last marking picked in the radio group, one of the Const.MARKING_SMD values. It stays 0
     * until a radio button is checked, and it goes to the presenter with every slot tap.
     */
    private int markingType;

    private static final String TAG_IS_FIRST_MARKING_CHANGE = "tagIsFirstMarkingChange";

    private boolean isFirstMarkingChange = true;
    /**
     * True only between onResume and onPause. While it is false, radio changes, such as those
     * setMarkingType makes, are not reported back to the presenter.
     */
    private boolean isMarkingChangedByUser = false;

    public static SmdFragment newInstance() {
        return new SmdFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Dbg.add('+', null);
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            isFirstMarkingChange = savedInstanceState.getBoolean(TAG_IS_FIRST_MARKING_CHANGE);
        }
        Dbg.add('-', null);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        Dbg.add('+', null);
        outState.putBoolean(TAG_IS_FIRST_MARKING_CHANGE, isFirstMarkingChange);
        super.onSaveInstanceState(outState);
        Dbg.add('-', null);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Dbg.add('+', null);
        View v = inflater.inflate(R.layout.fragment_smd, container, false);
        initViews(v);
        Dbg.add('-', null);
        return v;
    }

    private void initViews(View v) {
        Dbg.add('+', "view=" + v);

        tvResistance1 = v.findViewById(R.id.tvResistance1_SmdFragment);
        tvResistance2 = v.findViewById(R.id.tvResistance2_SmdFragment);
        tvResistance3 = v.findViewById(R.id.tvResistance3_SmdFragment);
        tvMultiplier = v.findViewById(R.id.tvMultiplier_SmdFragment);

        tvResistance1.setOnClickListener(this:: onResistanceControlClick);
        tvResistance2.setOnClickListener(this:: onResistanceControlClick);
        tvResistance3.setOnClickListener(this:: onResistanceControlClick);
        tvMultiplier.setOnClickListener(this:: onResistanceControlClick);

        btnResistance1 = v.findViewById(R.id.btnResistance1_SmdFragment);
        btnResistance2 = v.findViewById(R.id.btnResistance2_SmdFragment);
        btnResistance3 = v.findViewById(R.id.btnResistance3_SmdFragment);

        btnResistance1.setOnClickListener(this:: onResistanceControlClick);
        btnResistance2.setOnClickListener(this:: onResistanceControlClick);
        btnResistance3.setOnClickListener(this:: onResistanceControlClick);

        tvResult = v.findViewById(R.id.tvResult_SmdFragment);

        RadioGroup rgMarking = v.findViewById(R.id.rgMarking_SmdFragment);
        rgMarking.setOnCheckedChangeListener(this:: onRadioGroupCheckedChange);

        btnMultiplier = v.findViewById(R.id.btnMultiplier_SmdFragment);
        btnMultiplier.setOnClickListener(this:: onResistanceControlClick);

        Dbg.add('-', null);
    }

    @Override
    public void onPause() {
        Dbg.add('+', null);
        super.onPause();
        if (mainPresenter != null) {
            // Leaves the presenter so it stops writing to this view while paused.
            mainPresenter.onSmdViewDetached();
        }
        isMarkingChangedByUser = false;
        Dbg.add('-', null);
    }

    @Override
    public void onResume() {
        Dbg.add('+', null);
        super.onResume();
        if (mainPresenter != null) {
            // Registration comes before the flag is set. If the presenter pushes a marking during
            // this call through setMarkingType, the radio listener still sees the flag as false
            // and does not echo the change back.
            mainPresenter.onSmdViewAttached(this);
        }

        isMarkingChangedByUser = true;
        Dbg.add('-', null);
    }

    @Override
    public void onAttach(Context context) {
        Dbg.add('+', null);
        super.onAttach(context);

        // Only a MainActivity host supplies a presenter; otherwise it stays as set by
        // setMainPresenter, or null.
        if (context instanceof MainActivity) {
            mainPresenter = ((MainActivity)context).getMainPresenter();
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

    /**
     * Searches the given view for the button, so the fragment's layout must already exist.
     */
    private RadioButton getRadioButtonById(View view, int markingType) {
        Dbg.add('+', "view=" + view + "|id=" + markingType);
        int id;
        switch (markingType) {
            case Const.MARKING_SMD_3NUM:
                id = R.id.rb3_SmdFragment;
                break;
            case Const.MARKING_SMD_4NUM:
                id = R.id.rb4_smdFragment;
                break;
            case Const.MARKING_SMD_EIA:
                id = R.id.rbEia_SmdFragment;
                break;
            default:
                id = 0;
                break;
        }
        Dbg.add('-', null);
        return view.findViewById(id);
    }

    public void onRadioGroupCheckedChange(@NonNull RadioGroup group, int checkedId) {
        Dbg.add('+', "checkedId=" + (checkedId == R.id.rb3_SmdFragment ? "3" :
                checkedId == R.id.rb4_smdFragment ? "4" : checkedId == R.id.rbEia_SmdFragment
                ? "eia" : "unknown"));
        // 3NUM shows slots 1 and 2, 4NUM shows slots 1 to 3, and EIA shows only slot 1, with the
        // multiplier shown in every case. Hidden buttons are INVISIBLE and keep their space, while
        // hidden labels are GONE and close up.
        switch (checkedId) {
            case R.id.rb3_SmdFragment:
                markingType = Const.MARKING_SMD_3NUM;
                btnResistance2.setVisibility(View.VISIBLE);
                tvResistance2.setVisibility(View.VISIBLE);
                btnResistance3.setVisibility(View.INVISIBLE);
                tvResistance3.setVisibility(View.GONE);
                break;
            case R.id.rb4_smdFragment:
                markingType = Const.MARKING_SMD_4NUM;
                btnResistance2.setVisibility(View.VISIBLE);
                tvResistance2.setVisibility(View.VISIBLE);
                btnResistance3.setVisibility(View.VISIBLE);
                tvResistance3.setVisibility(View.VISIBLE);
                break;
            case R.id.rbEia_SmdFragment:
                markingType = Const.MARKING_SMD_EIA;
                btnResistance2.setVisibility(View.INVISIBLE);
                tvResistance2.setVisibility(View.GONE);
                btnResistance3.setVisibility(View.INVISIBLE);
                tvResistance3.setVisibility(View.GONE);
                break;
        }

        // Only changes the user makes while the fragment is resumed reach the presenter. An
        // unknown checkedId still sends the previous markingType.
        if (mainPresenter != null && isMarkingChangedByUser) {
            mainPresenter.onViewMarkingChange(Const.RESISTOR_TYPE_SMD, markingType);
        }

        Dbg.add('-', null);
    }

    /**
     * A slot's button and its code label open the same chooser. Param types are 1 to 3 for the
     * digits, 4 for the multiplier and 0 for an unrecognised view.
     */
    private void onResistanceControlClick(View view) {
        Dbg.add('+', "view=" + view);

        int paramType = 0;
        switch (view.getId()) {
            case R.id.btnResistance1_SmdFragment:
            case R.id.tvResistance1_SmdFragment:
                paramType = Const.PARAM_TYPE_RESISTANCE_1;
                break;
            case R.id.btnResistance2_SmdFragment:
            case R.id.tvResistance2_SmdFragment:
                paramType = Const.PARAM_TYPE_RESISTANCE_2;
                break;
            case R.id.btnResistance3_SmdFragment:
            case R.id.tvResistance3_SmdFragment:
                paramType = Const.PARAM_TYPE_RESISTANCE_3;
                break;
            case R.id.btnMultiplier_SmdFragment:
            case R.id.tvMultiplier_SmdFragment:
                paramType = Const.PARAM_TYPE_MULTIPLIER;
                break;
        }

        // Relies on the presenter being set, which holds between onAttach from a MainActivity (or
        // setMainPresenter) and onDetach.
        mainPresenter.onParamButtonClicked(Const.RESISTOR_TYPE_SMD, paramType, markingType);

        Dbg.add('-', null);
    }

    @Override
    public void setParamValue(int paramType, ParamListItem paramItem) {
        Dbg.add('+', "paramType=" + paramType + "|paramItem=" + paramItem);

        // An unknown param type leaves this null, and the call then changes nothing.
        Button displayableItem = null;
        switch (paramType) {
            case Const.PARAM_TYPE_RESISTANCE_1:
                displayableItem = btnResistance1;
                break;
            case Const.PARAM_TYPE_RESISTANCE_2:
                displayableItem = btnResistance2;
                break;
            case Const.PARAM_TYPE_RESISTANCE_3:
                displayableItem = btnResistance3;
                break;
            case Const.PARAM_TYPE_MULTIPLIER:
                displayableItem = btnMultiplier;
                break;
        }

        if (displayableItem != null) {
            // The tag keeps the whole item on the button. paramItem must be non-null for a known
            // slot, since its title is read next.
            displayableItem.setTag(paramItem);
            displayableItem.setText(paramItem.getValueTitle());
        }


        Dbg.add('-', null);
    }

    @Override
    public void setResistorCode(String result1, String result2, String result3,
                                        String resultM) {
        Dbg.add('+', "resistance1=" + result1
                + "|resistance2=" + result2
                + "|resistance3=" + result3
                + "|multiplier=" + resultM);
        // Labels for hidden slots are still written; they just stay GONE.
        tvResistance1.setText(result1);
        tvResistance2.setText(result2);
        tvResistance3.setText(result3);
        tvMultiplier.setText(resultM);
        Dbg.add('-', null);
    }

    @Override
    public void setResistorValue(String result) {
        Dbg.add('+', "result=" + result);
        tvResult.setText(result);
        Dbg.add('-', null);
    }

    /**
     * An alternative to onAttach for supplying the presenter; onDetach still clears it.
     */
    public void setMainPresenter(MainPresenter presenter) {
        Dbg.add('+', null);
        mainPresenter = presenter;
        Dbg.add('-', null);
    }

    @Override
    public void setMarkingType(int smdMarkingType) {
        Dbg.add('+', "smdMarkingType=" + smdMarkingType);
        // getView must be non-null, so this works only after onCreateView. Checking the button
        // fires onRadioGroupCheckedChange, which updates the slots and tells the presenter only
        // while the fragment is resumed.
        RadioButton rb = getRadioButtonById(getView(), smdMarkingType);
        rb.setChecked(true);
        Dbg.add('-', null);
    }
}
