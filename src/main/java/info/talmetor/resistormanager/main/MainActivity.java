/*
 * Shows one of two resistor screens in a single container and remembers which one was chosen.
 * onCreate reads the stored resistor type and checks the matching radio button. That check runs
 * the listener, which stores the type again and swaps in a new fragment only when the container
 * holds the other kind. The presenter is made with the activity, gets this view after the layout
 * is set and loses it before super.onDestroy. showParamDialog is the MainView call that opens the
 * chooser dialog with the items it is handed.
 */
package info.talmetor.resistormanager.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.RadioGroup;

import info.talmetor.resistormanager.R;
import info.talmetor.resistormanager.core.Const;
import info.talmetor.resistormanager.core.SettingsWrapper;
import info.talmetor.resistormanager.core.exception.Dbg;
import info.talmetor.resistormanager.param.ParamDialogFragment;
import info.talmetor.resistormanager.param.ParamListItem;
import info.talmetor.resistormanager.smd.SmdFragment;
import info.talmetor.resistormanager.standart.StandartFragment;

import java.util.List;

/**
 * Hosts the colour-band or the SMD screen, as last chosen, and the choose-param dialog.
 */
public class MainActivity extends FragmentActivity implements MainView {

    /**
     * Made with the activity, since fragments restored in super.onCreate ask for it in onAttach.
     */
    private final MainPresenter mainPresenter = new MainPresenterImpl();

    private SettingsWrapper settingsWrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Dbg.add('+', null);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The view is attached here after setContentView and detached in onDestroy before the
        // superclass runs, so the presenter never holds a finished activity.
        mainPresenter.onMainViewAttached(this);
        settingsWrapper = new SettingsWrapper(this);

        RadioGroup rgResistorType = findViewById(R.id.rgResistorType_MainActivity);
        // Set before check() so that the check below can run it and fill the container with the
        // stored screen.
        rgResistorType.setOnCheckedChangeListener(this::onResistorTypeCheckedChange);
        // With nothing stored the colour-band screen is used, and the next line also sends any
        // stored value other than the SMD one to that screen.
        int resistorType = settingsWrapper.getInt(SettingsWrapper.SETTING_RESISTOR_TYPE, Const.RESISTOR_TYPE_STANDART);
        rgResistorType.check(resistorType == Const.RESISTOR_TYPE_SMD ? R.id.rbSmd_MainActivity : R.id.rbStandart_MainActivity);
        Dbg.add('-', null);
    }

    @Override
    protected void onDestroy() {
        Dbg.add('+', null);
        mainPresenter.onMainViewDetached();
        super.onDestroy();
        Dbg.add('-', null);
    }

    /**
     * Keeps the choice and shows its screen, unless that screen is already there (restored with the
     * activity).
     */
    private void onResistorTypeCheckedChange(RadioGroup group, int checkedId) {
        Dbg.add('+', "checkedId=" + checkedId);
        // Any id other than the SMD button counts as the colour-band screen.
        boolean isSmd = checkedId == R.id.rbSmd_MainActivity;
        // Written on every change, so the next onCreate checks the same button and the same screen
        // comes back after a restart.
        settingsWrapper.setInt(SettingsWrapper.SETTING_RESISTOR_TYPE, isSmd ? Const.RESISTOR_TYPE_SMD : Const.RESISTOR_TYPE_STANDART);
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.flContainer_MainActivity);
        // Skipped when the container already holds the chosen kind, for example a fragment
        // restored with the activity, so replacing it does not throw away that instance and its
        // state.
        if (isSmd ? !(current instanceof SmdFragment) : !(current instanceof StandartFragment)) {
            // commit() only queues the transaction on the main looper, so the new fragment's views
            // exist only after the looper runs it.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.flContainer_MainActivity, isSmd ? SmdFragment.newInstance() : StandartFragment.newInstance())
                    .commit();
        }
        Dbg.add('-', null);
    }

    public MainPresenter getMainPresenter() {
        return mainPresenter;
    }

    @Override
    public void showParamDialog(int resistorType, int paramType, int markingType, List<ParamListItem> paramItems) {
        Dbg.add('+', null);
        // The three types go through newInstance and the item list is set on the instance. The
        // dialog is shown under its TAG, which is how it can be found again in the fragment
        // manager.
        ParamDialogFragment paramDialog = ParamDialogFragment.newInstance(resistorType, paramType, markingType);
        paramDialog.setParamList(paramItems);
        paramDialog.show(getSupportFragmentManager(), ParamDialogFragment.TAG);
        Dbg.add('-', null);
    }
}
