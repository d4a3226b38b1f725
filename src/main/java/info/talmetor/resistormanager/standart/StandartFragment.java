/*
 * Shows the standard colour-band screen and relays user input to MainPresenter. A radio group
 * picks 3, 4, 5 or 6 bands; its handler toggles the third digit, tolerance and temperature
 * coefficient controls, stores the choice in markingType and reports it when the change counts as
 * user-made. Each slot's button and colour view share one click handler, which forwards the slot's
 * param type with the current marking. The presenter comes from MainActivity in onAttach or from
 * setMainPresenter, gets this view in onStart and onResume, and receives values back through the
 * StandartView methods.
 */
package info.talmetor.resistormanager.standart;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import info.talmetor.resistormanager.param.ColorWrapper;
import info.talmetor.resistormanager.param.ParamListItem;

/*
    Фрагмент, отображающий экран выбора параметров резистора
    для режима "стандартные маркировки".
 */
public class StandartFragment extends Fragment implements StandartView {
    //теги для передачи параметров в Bundle
    private static final String TAG_MAIN_PRESENTER = "tagMainPresenter";
    /**
     * Bundle key for isMarkingChangedByUser, written in onSaveInstanceState and read back in
     * onCreate.
     */
    private static final String TAG_IS_MARKING_CHANGE_BY_USER = "tagIsMarkingChangeByUser";

    //элементы экрана, к которым надо бедет обращаться
    private Button btnResistance1;//ресурс на кнопке резистора 1 - 09.
    private Button btnResistance2;//ресурс на кнопке резистора 2 - 09.
    private Button btnResistance3;//ресурс на кнопке резистора 3 - 09.
    private Button btnMultiplier;//ресурс на кнопке множителя
    private Button btnTempKoef;//ресурс на кнопке ТКС - 09
    private Button btnTolerance;//ресурс на кнопке точности
    private View divider3;//ресурс на вертикальный разделитель после 3-й кнопки
    private View vResistance1;//ресурс на вью резистора1 - 09.
    private View vResistance2;//ресурс на вью резистора2 - 09.
    private View vResistance3;//ресурс на вью резистора3 - 09.
    private View vMultiplier;//ресурс на вью множителя
    private View dividerTolerance;//ресурс на вертикальный разделитель дополнительных кнопок
    private View vTolerance;//ресурс на кнопке точности
    private View vTempKoef;//ресурс на кнопке ТКС - 09
    private TextView tvResult; // результирующие сопротивление
    private RadioGroup rgMarking;//группа радиокнопок с выбором количества колец

    /**
     * Holds one of the four Const.MARKING_STANDART values once the radio handler has run. Until
     * then it is 0, and 0 is what a click would send.
     */
    private int markingType;//тип выбранной маркировки 1 2 3 или 4 колечка
    /**
     * Null before onAttach and after onDetach. Every use in this class except
     * onResistanceControlClick checks it first.
     */
    private MainPresenter mainPresenter; // презентер, управляющий состоянием

    /**
     * Outer containers and dividers of the tolerance and temperature coefficient slots. When
     * hidden, they are set to GONE rather than INVISIBLE like the inner colour views, so they give
     * up their layout space.
     */
    private View llTolerance;//ресурс на кнопке точности
    private View vToleranceDivider;//ресурс на вертикальный разделитель колец
    private View llTCR;//ресурс на кнопке ТКС - 09
    private View vTCRDivider;//ресурс на вертикальный разделитель колец

    /*
        Флаг изменения маркировки, вызванного пользователем,
        а не программным путем.
     */
    private boolean isMarkingChangedByUser = false;

    /*
        Статический конструктор
        просто создает экземпляр и все
     */
    public static StandartFragment newInstance(){

        Dbg.add('+', null);

        // No arguments bundle is set; the presenter arrives later via onAttach or
        // setMainPresenter.
        StandartFragment fragment = new StandartFragment();

        Dbg.add('-', null);

        return fragment;
    }

    /*
        Жизненный цикл -----------------------------------------------------
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {

        Dbg.add('+', null);

        super.onCreate(savedInstanceState);

        // Restores the flag only on recreation; a fresh instance keeps false until onStart.
        if (savedInstanceState != null) {

            isMarkingChangedByUser = savedInstanceState.getBoolean(TAG_IS_MARKING_CHANGE_BY_USER);
        }

        Dbg.add('-', null);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

        Dbg.add('+', null);

        outState.putBoolean(TAG_IS_MARKING_CHANGE_BY_USER, isMarkingChangedByUser);

        super.onSaveInstanceState(outState);

        Dbg.add('-', null);
    }

    /*
      Создает вью, связанное с фрагментом
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated with attachToRoot false because the fragment manager adds the
        // returned view to the container. initViews must run here because every other method
        // relies on the fields it sets.
        Dbg.add('+', null);

        //создание view
        View view = inflater.inflate(R.layout.fragment_standart, container, false);

        //инициализация элементов вью
        initViews(view);

        Dbg.add('-', null);

        return view;
    }

    /*
       Инициализирует вью указанного родительского слоя
     */
    private void initViews(View view) {

        Dbg.add('+', "view=" + view);

        btnResistance1 = view.findViewById(R.id.btnResistance1_StandartFragment);
        btnResistance2 = view.findViewById(R.id.btnResistance2_StandartFragment);
        btnResistance3 = view.findViewById(R.id.btnResistance3_StandartFragment);
        btnMultiplier = view.findViewById(R.id.btnMultiplier_StandartFragment);
        btnTolerance = view.findViewById(R.id.btnTolerance_StandartFragment);
        btnTempKoef = view.findViewById(R.id.btnTCR_StandartFragment);

        // A slot's button and colour view share one handler, which resolves the slot from the
        // clicked view's id. Adding a slot therefore needs both a listener here and a case in
        // onResistanceControlClick.
        btnResistance1.setOnClickListener(this::onResistanceControlClick);
        btnResistance2.setOnClickListener(this::onResistanceControlClick);
        btnResistance3.setOnClickListener(this::onResistanceControlClick);
        btnMultiplier.setOnClickListener(this::onResistanceControlClick);
        btnTolerance.setOnClickListener(this::onResistanceControlClick);
        btnTempKoef.setOnClickListener(this::onResistanceControlClick);

        vResistance1 = view.findViewById(R.id.vResistance1_StandartFragment);
        vResistance2 = view.findViewById(R.id.vResistance2_StandartFragment);
        divider3 = view.findViewById(R.id.dividerResistance3_StandartFragment);
        vResistance3 = view.findViewById(R.id.vResistance3_StandartFragment);
        vMultiplier = view.findViewById(R.id.vMultiplier_StandartFragment);
        dividerTolerance = view.findViewById(R.id.dividerTolerance_StandartFragment);
        vTolerance = view.findViewById(R.id.vTolerance_StandartFragment);
        vTempKoef = view.findViewById(R.id.vTCR_StandartFragment);
        tvResult = view.findViewById(R.id.tvResult_StandartFragment);
        vToleranceDivider = view.findViewById(R.id.vToleranceDivider_StandartFragment);
        llTolerance = view.findViewById(R.id.llTolerance_StandartFragment);
        vTCRDivider = view.findViewById(R.id.vTCRDivider_StandartFragment);
        llTCR = view.findViewById(R.id.llTCR_StandartFragment);

        vResistance1.setOnClickListener(this::onResistanceControlClick);
        vResistance2.setOnClickListener(this::onResistanceControlClick);
        vResistance3.setOnClickListener(this::onResistanceControlClick);
        vMultiplier.setOnClickListener(this::onResistanceControlClick);
        vTolerance.setOnClickListener(this::onResistanceControlClick);
        vTempKoef.setOnClickListener(this::onResistanceControlClick);

        rgMarking = view.findViewById(R.id.rgMarks_StandartFragment);
        // Registered after all fields are set, because the handler changes the visibility of the
        // divider and slot views.
        rgMarking.setOnCheckedChangeListener(this::onRadioGroupCheckedChange);

        Dbg.add('-', null);
    }

    @Override
    public void onStart() {

        Dbg.add('+', null);

        super.onStart();

        // The flag is set only after the attach call returns. During that call it still holds what
        // the previous step left: false on a fresh instance or after onPause. So a marking checked
        // during the attach call updates the layout but is not reported back.
        if (mainPresenter != null) {

            //послать ссылку на себя презентеру
            mainPresenter.onStandartViewAttached(this);
        }

        isMarkingChangedByUser = true;

        Dbg.add('-', null);
    }

    @Override
    public void onPause() {

        Dbg.add('+', null);

        super.onPause();

        if (mainPresenter != null)
            mainPresenter.onStandartViewDetached();

        // Cleared so that radio changes made while the view is detached are not reported to the
        // presenter.
        isMarkingChangedByUser = false;

        Dbg.add('-', null);
    }

    @Override
    public void onResume() {

        Dbg.add('+', null);

        super.onResume();

        // Attaching again here covers a return straight from onPause, which detached the view
        // without a following onStart.
        if (mainPresenter != null) {

            //послать ссылку на себя
            mainPresenter.onStandartViewAttached(this);
        }

        isMarkingChangedByUser = true;

        Dbg.add('-', null);
    }

    @Override
    public void onAttach(Context context) {

        Dbg.add('+', null);

        super.onAttach(context);

        // Only a MainActivity host supplies a presenter. Any other context leaves the field as it
        // was, such as a value given earlier by setMainPresenter.
        if (context instanceof MainActivity) {

            mainPresenter = ((MainActivity) context).getMainPresenter();
        }

        Dbg.add('-', null);
    }

    @Override
    public void onDetach() {

        Dbg.add('+', null);

        super.onDetach();

        // Drops the reference so the fragment stops reporting to the presenter once it leaves its
        // activity.
        mainPresenter = null;

        Dbg.add('-', null);
    }

    /*
        Жизненный цикл -----------------------------------------------------
     */


    /*
     * Возвращает RadioButton из указанного слоя по идентификатору маркировки
     */
    private RadioButton getRadioButtonById(View view, int markingType) {

        Dbg.add('+', "view=" + view + "|id=" + markingType);

        // Stays 0 for a marking outside the four standard ones, and that 0 is then passed to
        // findViewById.
        int id = 0;

        switch (markingType) {

            case Const.MARKING_STANDART_3NUM:

                id = R.id.rb3_StandartFragment;
                break;
            case Const.MARKING_STANDART_4NUM:

                id = R.id.rb4_StandartFragment;
                break;
            case Const.MARKING_STANDART_5NUM:

                id = R.id.rb5_StandartFragment;
                break;
            case Const.MARKING_STANDART_6NUM:

                id = R.id.rb6_StandartFragment;
                break;
        }

        Dbg.add('-', null);

        return view.findViewById(id);
    }

    /*
     * Вызывается, когда происходит выбор другой марки резистора
     */
    private void onRadioGroupCheckedChange(RadioGroup group, int checkedId) {

        Dbg.add('+', "checkedId=" + ((checkedId == R.id.rb3_StandartFragment) ? "3" :
                (checkedId == R.id.rb4_StandartFragment) ? "4" :
                        (checkedId == R.id.rb5_StandartFragment) ? "5" :
                                (checkedId == R.id.rb6_StandartFragment) ? "6" : "unknown"));

        // Each case sets the visibility of every optional control, so the result depends only on
        // the new choice, not the previous one. For example, 4 bands hides the third digit, shows
        // tolerance and keeps the temperature coefficient hidden; 5 adds the third digit; 6 adds
        // the temperature coefficient. An id outside the four cases changes nothing here but still
        // reports the current markingType.
        switch (checkedId) {
            case R.id.rb3_StandartFragment:

                divider3.setVisibility(View.GONE);
                vResistance3.setVisibility(View.GONE);
                dividerTolerance.setVisibility(View.INVISIBLE);
                vTolerance.setVisibility(View.INVISIBLE);
                vTempKoef.setVisibility(View.INVISIBLE);
                // The button becomes INVISIBLE rather than GONE, so it keeps its place in the row
                // while the colour view and divider collapse.
                btnResistance3.setVisibility(View.INVISIBLE);
                markingType = Const.MARKING_STANDART_3NUM;

                vToleranceDivider.setVisibility(View.GONE);
                llTolerance.setVisibility(View.GONE);
                vTCRDivider.setVisibility(View.GONE);
                llTCR.setVisibility(View.GONE);

                break;
            case R.id.rb4_StandartFragment:

                divider3.setVisibility(View.GONE);
                vResistance3.setVisibility(View.GONE);
                dividerTolerance.setVisibility(View.VISIBLE);
                vTolerance.setVisibility(View.VISIBLE);
                vTempKoef.setVisibility(View.INVISIBLE);
                btnResistance3.setVisibility(View.INVISIBLE);
                markingType = Const.MARKING_STANDART_4NUM;

                vToleranceDivider.setVisibility(View.VISIBLE);
                llTolerance.setVisibility(View.VISIBLE);
                vTCRDivider.setVisibility(View.GONE);
                llTCR.setVisibility(View.GONE);

                break;
            case R.id.rb5_StandartFragment:

                divider3.setVisibility(View.VISIBLE);
                vResistance3.setVisibility(View.VISIBLE);
                dividerTolerance.setVisibility(View.VISIBLE);
                vTolerance.setVisibility(View.VISIBLE);
                vTempKoef.setVisibility(View.INVISIBLE);
                btnResistance3.setVisibility(View.VISIBLE);
                markingType = Const.MARKING_STANDART_5NUM;

                vToleranceDivider.setVisibility(View.VISIBLE);
                llTolerance.setVisibility(View.VISIBLE);
                vTCRDivider.setVisibility(View.GONE);
                llTCR.setVisibility(View.GONE);

                break;
            case R.id.rb6_StandartFragment:

                divider3.setVisibility(View.VISIBLE);
                vResistance3.setVisibility(View.VISIBLE);
                dividerTolerance.setVisibility(View.VISIBLE);
                vTolerance.setVisibility(View.VISIBLE);
                vTempKoef.setVisibility(View.VISIBLE);
                btnResistance3.setVisibility(View.VISIBLE);
                markingType = Const.MARKING_STANDART_6NUM;

                vToleranceDivider.setVisibility(View.VISIBLE);
                llTolerance.setVisibility(View.VISIBLE);
                vTCRDivider.setVisibility(View.VISIBLE);
                llTCR.setVisibility(View.VISIBLE);

                break;
        }

        /*
            Уведомить презентер об изменении типа маркировки пользователем.
         */
        if (mainPresenter != null && isMarkingChangedByUser)
            mainPresenter.onViewMarkingChange(Const.RESISTOR_TYPE_STANDART, markingType);

        Dbg.add('-', null);
    }


    /* Обрабатывает нажатие кнопки выбора кодового значения
     * и передает презентеру тип параметра и тип маркировки
     */
    private void onResistanceControlClick(View view) {

        Dbg.add('+', "view=" + view);

        int paramType;

        // A click on a view with an unexpected id ends up as paramType 0, which is still
        // forwarded.
        switch (view.getId()) {

            case R.id.btnResistance1_StandartFragment:
            case R.id.vResistance1_StandartFragment:

                paramType = Const.PARAM_TYPE_RESISTANCE_1;
                break;

            case R.id.btnResistance2_StandartFragment:
            case R.id.vResistance2_StandartFragment:

                paramType = Const.PARAM_TYPE_RESISTANCE_2;
                break;

            case R.id.btnResistance3_StandartFragment:
            case R.id.vResistance3_StandartFragment:

                paramType = Const.PARAM_TYPE_RESISTANCE_3;
                break;

            case R.id.btnMultiplier_StandartFragment:
            case R.id.vMultiplier_StandartFragment:

                paramType = Const.PARAM_TYPE_MULTIPLIER;
                break;

            case R.id.btnTolerance_StandartFragment:
            case R.id.vTolerance_StandartFragment:

                paramType = Const.PARAM_TYPE_TOLERANCE;
                break;

            case R.id.btnTCR_StandartFragment:
            case R.id.vTCR_StandartFragment:

                paramType = Const.PARAM_TYPE_TEMP_KOEF;
                break;

            default:

                paramType = 0;
                break;
        }

        // Unlike the other presenter calls here, this one has no null check, so a click needs a
        // presenter to be set. markingType tells the presenter how many bands are in use.
        mainPresenter.onParamButtonClicked(Const.RESISTOR_TYPE_STANDART, paramType, markingType);

        Dbg.add('-', null);
    }

    /*
        Публичный интерфейс ----------------------------------------------------------------
     */

    @Override
    public void setParamValue(int paramType, ParamListItem paramItem) {

        Dbg.add('+', "paramType=" + paramType + "|paramItem=" + paramItem);

        //для button резистора и множителя
        Button btn = null;
        //для view резистора и множителя
        View v = null;

        // A slot's button and colour view are updated together. A param type outside the six cases
        // leaves both null, and nothing changes.
        switch (paramType) {
            case Const.PARAM_TYPE_RESISTANCE_1:

                btn = btnResistance1;
                v = vResistance1;
                break;
            case Const.PARAM_TYPE_RESISTANCE_2:

                btn = btnResistance2;
                v = vResistance2;
                break;
            case Const.PARAM_TYPE_RESISTANCE_3:

                btn = btnResistance3;
                v = vResistance3;
                break;
            case Const.PARAM_TYPE_MULTIPLIER:

                btn = btnMultiplier;
                v = vMultiplier;
                break;
            case Const.PARAM_TYPE_TOLERANCE:

                btn = btnTolerance;
                v = vTolerance;
                break;
            case Const.PARAM_TYPE_TEMP_KOEF:

                btn = btnTempKoef;
                v = vTempKoef;
                break;
        }

        if (btn != null) {

            // The item is kept on the button as its tag. paramItem must be non-null for any of the
            // six types, since its getters are called.
            btn.setTag(paramItem);//параметр
            btn.setText(paramItem.getValueTitle());//значение
        }

        if (v != null) {

            // ColorWrapper turns the item's colour code into a colour value before it becomes the
            // background.
            v.setBackgroundColor(ColorWrapper.getColorByCode(paramItem.getColor()));//цвет фона
        }

        Dbg.add('-', null);
    }

    @Override
    public void setResistorValue(String resistorValue) {

        Dbg.add('+', null);

        tvResult.setText(resistorValue);

        Dbg.add('-', null);
    }

    @Override
    public void setMarkingType(int standartMarkingType) {

        Dbg.add('+', "standarMarkingType=" + standartMarkingType);

        // getView() is null before onCreateView and after the view is destroyed, so this must only
        // be called while the view exists.
        RadioButton rb = getRadioButtonById(getView(), standartMarkingType);

        // Checking the button fires onRadioGroupCheckedChange, which updates the layout and
        // markingType and, while the user flag is true, reports the marking back to the presenter.
        // If the button is already checked, no change event fires and nothing happens.
        rb.setChecked(true);

        Dbg.add('-', null);
    }

    public void setMainPresenter(MainPresenter mainPresenter) {

        Dbg.add('+', null);

        // Lets the host set the presenter directly. onAttach from a MainActivity overwrites it,
        // and onDetach clears it.
        this.mainPresenter = mainPresenter;

        Dbg.add('-', null);
    }

    /*
        Публичный интерфейс -----------------------------------------------------
     */
}
