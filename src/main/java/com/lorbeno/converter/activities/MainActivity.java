package com.lorbeno.converter.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.AppCompatDelegateImpl;
import androidx.appcompat.app.ToolbarActionBar;
import androidx.appcompat.app.WindowDecorActionBar;
import androidx.appcompat.widget.Toolbar;

import com.lorbeno.converter.R;

import download.RateDownloader;

import expression.ExpressionEvaluator;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Locale;

import app.listeners.InputWatcher;
import app.listeners.ModeClickListener;
import app.listeners.PickerClickListener;
import app.listeners.SpinnerSelectionListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import temperature.TemperatureConverter;

import utils.ConverterUtils;

/**
 * Основное Activity приложения.
 * Обеспечивает UI для конвертации между единицами измерения,
 * поддерживает ввод выражений, выбор режима и отображение результата.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    // Константы и переменные состояния
    /** Статический экземпляр текущей Activity */
    public static MainActivity instance;

    /** Окончание ввода, при котором удаление символа сбрасывает это значение */
    public String separator = " ";

    // UI элементы (инициализируются в onCreate)
    /** Поле ввода значения для конвертации */
    public EditText inputField;
    /** Поле отображения результата конвертации */
    public EditText resultField;
    /** Спиннер выбора режима конвертации */
    public Spinner modeSpinner;
    /** Кликабельная надпись, обозначающая единицу из которой происходит конвертация */
    public TextView fromLabel;
    /** Кликабельная надпись, обозначающая единицу, в которую происходит конвертация */
    public TextView toLabel;
    /** Копирование результата */
    public ImageButton copyResultButton;
    /** Копирование исходного выражения */
    public ImageButton copyInputButton;
    /** Замена позиций единицы измерения из которой и в которую происходит конвертация */
    public ImageButton swapButton;
    /** Кнопка сброса */
    public Button clearButton;
    /** Кнопка удаления символа */
    public ImageButton backspaceButton;

    /** Текущая точность вычислений (кол-во знаков после запятой). Доступно для изменения в меню*/
    public int accuracy;

    /** Текущая позиция единицы, из которой происходит конвертация */
    public int fromPos;

    /** Текущая позиция единицы, в которую происходит конвертация */
    public int toPos;

    // Данные для конвертации
    /** Массив названий единиц измерения для текущего режима */
    public CharSequence[] unitNames;

    /**
     * Сортировка валют по алфавиту
     * @param jsonObject JSON с курсами валют
     * @return отсортированный массив кодов валют, включающий "RUB"
     */
    public static CharSequence[] getSortedCurrencyCodes(JSONObject jsonObject) throws JSONException {
        // The feed lists rates against the rouble and holds no "RUB" key, so "RUB" is appended to
        // the names; the sort then moves it to its alphabetical position.
        JSONArray jsonArray = jsonObject.names();
        jsonArray.put("RUB"); // Добавляем рубль в конец списка

        int len = jsonArray.length();
        CharSequence[] currencyCodes = new CharSequence[len];
        try {
            for (int i = 0; i < len; i++) {
                currencyCodes[i] = jsonArray.getString(i);
            }
            // Arrays.sort uses the natural order of the String elements, which is case-sensitive
            // with uppercase before lowercase.
            Arrays.sort(currencyCodes);
        } catch (JSONException e) {
            // If a read fails, the array is returned as filled so far, unsorted and with null
            // slots.
            Log.e("Error", String.valueOf(e));
        }
        return currencyCodes;
    }

    /**
     * Обработчик кликов по элементам интерфейса.
     * Обрабатывает все кнопки калькуляторные, управления и навигации.
     */
    @Override
    public void onClick(View view) {
        // Only Button views carry a label. The ImageButton views (copy, swap, backspace) leave
        // btnText empty, and only the digit, point and operator cases use it.
        String btnText = "";
        if (view instanceof Button button) {
            btnText = button.getText().toString();
        }
        switch (view.getId()) {
            case R.id.action_swap: {
                int temp = toPos;
                toPos = fromPos;
                fromPos = temp;

                String temp2 = fromLabel.getText().toString();
                fromLabel.setText(toLabel.getText().toString());
                toLabel.setText(temp2);

                String result = resultField.getText().toString();
                // The previous result becomes the new input and the old input moves to the result
                // field, matching the swapped labels.
                resultField.setText(inputField.getText());
                inputField.setText(result);

                // Putting the cursor at the end makes the next digit append rather than land in
                // front.
                inputField.setSelection(inputField.getText().toString().length());
                break;
            }

            case R.id.button_clear: {
                resultField.setText("");
                inputField.setText("");
                // An empty separator makes endsWith(separator) true for every text, including an
                // empty one. From now on each backspace press takes the first branch and returns
                // there, so the second branch and its clearing of resultField are not reached.
                separator = "";
                break;
            }

            case R.id.buttonBackspace: {
                // Если текст оканчивается разделителем, удаляем символ и сбрасываем разделитель
                if (inputField.getText().toString().endsWith(separator)) {
                    int cursorPos = inputField.getSelectionStart();
                    int cursorPosEnd = inputField.getSelectionEnd();

                    // Nothing is removed only when there is no selection and the cursor sits at
                    // position 0, because there is no character before it.
                    if (cursorPos != cursorPosEnd || cursorPos != 0) {
                        inputField.setText(ConverterUtils.removeAtCursor(cursorPos, cursorPosEnd, inputField.getText().toString()));
                        // A collapsed cursor steps back one place: "123" with the cursor at 3
                        // becomes "12" with the cursor at 2. After a selection is deleted, the
                        // cursor stays at the selection's start.
                        if (cursorPos == cursorPosEnd) inputField.setSelection(cursorPos - 1);
                        else inputField.setSelection(cursorPos);
                    }
                    separator = "";
                    return;
                }
                // Если поле не пустое
                if (!inputField.getText().toString().isEmpty()) {
                    // Получаем позицию курсора
                    int cursorPos = inputField.getSelectionStart();
                    int cursorPosEnd = inputField.getSelectionEnd();
                    // Удаляем данные ячейки по курсору (или по выделению)
                    if (cursorPos != cursorPosEnd || cursorPos != 0) {
                        // Same cursor rule as in the separator branch above.
                        inputField.setText(ConverterUtils.removeAtCursor(cursorPos, cursorPosEnd, inputField.getText().toString()));
                        if (cursorPos == cursorPosEnd) inputField.setSelection(cursorPos - 1);
                        else inputField.setSelection(cursorPos);
                    }
                } else {
                    resultField.setText("");
                }
                break;
            }

            case R.id.button7:
            case R.id.button8:
            case R.id.button9:
            case R.id.button4:
            case R.id.button5:
            case R.id.button6:
            case R.id.button1:
            case R.id.button2:
            case R.id.button3:
            case R.id.button0: {
                int cursorPos = inputField.getSelectionStart();

                // With a leading minus, a digit at cursor 0 is ignored so that nothing is typed in
                // front of the sign.
                if (inputField.getText().toString().startsWith("-") && cursorPos <= 0) break;

                inputField.setText(
                        ConverterUtils.insertAtCursor(inputField.getText().toString(), btnText, cursorPos, inputField.getSelectionEnd())
                );
                // The cursor advances by one, matching the single-character button labels.
                inputField.setSelection(cursorPos + 1);
                break;
            }

            case R.id.buttonPoint: {
                String expression = inputField.getText().toString();

                int cursorPos = inputField.getSelectionStart();

                String[] lastNumber = expression.split("[+\\-*\\/]");
                // The point is refused at position 0, before the number or its minus sign. It is
                // also refused when the text after the last operator already has a point. split
                // drops trailing empty strings, so "1.5+" still yields "1.5" as its last piece and
                // is refused, while "1.5+2" yields "2" and is accepted. The check looks at the end
                // of the text, not at the number under the cursor.
                if (cursorPos <= 0 || lastNumber.length > 0 && lastNumber[lastNumber.length - 1].contains(".")) {
                    break;
                }

                inputField.setText(ConverterUtils.insertAtCursor(inputField.getText().toString(), btnText, cursorPos, inputField.getSelectionEnd()));
                inputField.setSelection(cursorPos + 1);
                break;
            }

            case R.id.buttonNegative: {
                try {
                    if (inputField.getText().toString().isEmpty()) break;

                    int originalLength = inputField.getText().toString().length();
                    int cursorPos = inputField.getSelectionStart();
                    // Получаем текст из EditText
                    Editable editable = inputField.getText();
                    // The Editable is changed in place, so only the leading sign toggles and the
                    // rest of the text is kept.
                    if (!editable.toString().startsWith("-")) editable.insert(0, "-");
                    else editable.replace(0, 1, "");

                    int newLength = editable.length();

                    // A cursor at 0 goes to 1; otherwise it shifts by the change in length. "12"
                    // with the cursor at 2 becomes "-12" with the cursor at 3, and "-12" with the
                    // cursor at 3 becomes "12" with the cursor at 2.
                    if (cursorPos == 0) inputField.setSelection(1);
                    else inputField.setSelection(cursorPos + newLength - originalLength);
                } catch (NumberFormatException e) {
                    // Обработка ошибки, если текст не является числом
                }
                break;
            }

            case R.id.buttonMultiply:
            case R.id.buttonMinus:
            case R.id.buttonPlus:
            case R.id.buttonDivide: {
                String expression = inputField.getText().toString();
                int cursorPos = inputField.getSelectionStart();

                if (expression.isEmpty()) {
                    // An operator is never inserted into an empty field; only the toast appears.
                    Toast.makeText(instance, "Поля пустые!", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Если в выражении уже есть знак, сначала вычисляем его
                if (expression.contains("+") || expression.contains("-")
                        || expression.contains("/") || expression.contains("*")) {
                    try {
                        // Вычисляем выражение
                        double result = ExpressionEvaluator.evaluate(expression);

                        // Бесконечный результат (например, деление на ноль) не выводим
                        if (Double.isInfinite(result)) {
                            // An infinite result leaves the input unchanged and adds no operator.
                            break;
                        }

                        // Целое значение выводим без дробной части
                        int intResult = (int) result;
                        // The cast to int clamps values outside the int range, so only whole
                        // numbers within that range lose their fraction. 7.0 gives "7", 2.5 gives
                        // "2.5", and 1e10 gives "1.0E10".
                        String resultText = result == intResult ? String.valueOf(intResult) : String.valueOf(result);
                        // Устанавливаем результат в поле ввода
                        inputField.setText(resultText + btnText);
                        // Перемещаем курсор в конец текста
                        inputField.setSelection(resultText.length() + 1);

                    } catch (NumberFormatException e) {
                        // Обработка ошибок (например, неверный формат выражения)

                        Toast.makeText(instance, "Error: Invalid expression", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }

                // Если последний символ - не знак, добавляем текущий знак
                if (!expression.isEmpty() && expression.charAt(expression.length() - 1) != '+'
                        && expression.charAt(expression.length() - 1) != '-'
                        && expression.charAt(expression.length() - 1) != '/'
                        && expression.charAt(expression.length() - 1) != '*') {
                    // Only the last character of the whole text is compared, not the character
                    // before the cursor.
                    inputField.setText(ConverterUtils.insertAtCursor(inputField.getText().toString(), btnText, cursorPos, inputField.getSelectionEnd()));
                    inputField.setSelection(cursorPos + 1);
                    break;
                }

                Toast.makeText(instance, "Два знака подряд!", Toast.LENGTH_SHORT).show();
                break;
            }
            // Вычисление результата калькулятора
            case R.id.buttonEquals: {
                String s = inputField.getText().toString().trim();
                // Input made only of whitespace is ignored.
                if (s.isEmpty()) break;

                try {
                    // Вычисляем выражение
                    double result = ExpressionEvaluator.evaluate(s);

                    // Бесконечный результат (например, деление на ноль) не выводим
                    if (!Double.isInfinite(result)) {
                        // Целое значение выводим без дробной части
                        int intResult = (int) result;
                        String resultText = result == intResult ? String.valueOf(intResult) : String.valueOf(result);
                        // Устанавливаем результат в поле ввода
                        inputField.setText(resultText);
                        // Перемещаем курсор в конец текста
                        inputField.setSelection(resultText.length());
                    }

                } catch (NumberFormatException e) {
                    // Обработка ошибок (например, неверный формат выражения)
                    Toast.makeText(instance, "Error: Invalid expression", Toast.LENGTH_SHORT).show();
                }
                break;
            }

            // Обработка нажатий на поля ввода и кнопки модификации
            case R.id.buttonCopy1: {
                // Copying requires both fields to be non-empty, even though only the result is
                // copied.
                if (resultField.getText().toString().isEmpty()
                        || inputField.getText().toString().isEmpty()) {
                    Toast.makeText(this, R.string.toastCopySave, Toast.LENGTH_LONG).show();
                } else {
                    ClipboardManager clipboard = (ClipboardManager) instance.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("", resultField.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(instance, R.string.toastCopied, Toast.LENGTH_LONG).show();
                }
                break;
            }

            case R.id.buttonCopy2: {
                // Like the other copy button, this one needs both fields non-empty although it
                // copies only the input.
                if (resultField.getText().toString().isEmpty()
                        || inputField.getText().toString().isEmpty()) {
                    Toast.makeText(this, R.string.toastCopySave, Toast.LENGTH_LONG).show();
                } else {
                    ClipboardManager clipboard = (ClipboardManager) instance.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("", inputField.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(instance, R.string.toastCopied, Toast.LENGTH_LONG).show();
                }
                break;
            }

            case R.id.resultTextView: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
                builder.setTitle(R.string.dialogFrom);
                // In this class's calls, the second PickerClickListener argument tells the dialogs
                // apart: 1 for the "from" picker, 0 for the "to" picker and 2 for the accuracy
                // dialog.
                builder.setSingleChoiceItems(unitNames, -1, new PickerClickListener(this, 1));
                Dialog dialog = builder.create();
                dialog.show();
                break;
            }

            case R.id.resultTextView2: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
                builder.setTitle(R.string.dialogTo);
                builder.setSingleChoiceItems(unitNames, -1, new PickerClickListener(this, 0));
                Dialog dialog = builder.create();
                dialog.show();
                break;
            }
        }
    }

    /**
     * Инициализация Activity:
     * 1. Настройка UI элементов
     * 2. Установка обработчиков событий
     * 3. Загрузка сохраненных настроек
     * 4. Применение стилей для текущего режима
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Инициализация Activity и UI элементов
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Настройка Toolbar в качестве ActionBar
        Toolbar toolbar = findViewById(R.id.toolbar);
        AppCompatDelegateImpl delegate = (AppCompatDelegateImpl) getDelegate();
        if (delegate.mHost instanceof Activity) {
            delegate.initWindowDecorActionBar();
            ActionBar actionBar = delegate.mActionBar;
            if (actionBar instanceof WindowDecorActionBar) {
                throw new IllegalStateException("This Activity already has an action bar supplied by the window decor. Do not request Window.FEATURE_SUPPORT_ACTION_BAR and set windowActionBar to false in your theme to use a Toolbar instead.");
            }
            delegate.mMenuInflater = null;
            if (actionBar != null) {
                actionBar.onDestroy();
            }
            delegate.mActionBar = null;
            if (toolbar != null) {
                Object host = delegate.mHost;
                ToolbarActionBar toolbarActionBar = new ToolbarActionBar(toolbar, host instanceof Activity ? ((Activity) host).getTitle() : delegate.mTitle, delegate.mAppCompatWindowCallback);
                delegate.mActionBar = toolbarActionBar;
                delegate.mAppCompatWindowCallback.mActionBarCallback = toolbarActionBar.mMenuCallback;
                toolbar.setBackInvokedCallbackEnabled(true);
            } else {
                delegate.mAppCompatWindowCallback.mActionBarCallback = null;
            }
            delegate.invalidateOptionsMenu();
        }

        // Отключаем закрытие Activity при нажатии вне окна
        setFinishOnTouchOutside(false);

        // Must be assigned before loadUnits below. loadUnits, loadUnitsFromRaw and convertAndShow
        // take their Context from this static field, and the toasts in onClick are shown through
        // it.
        instance = this; // Сохраняем экземпляр для статического доступа

        // Инициализация UI элементов
        modeSpinner = findViewById(R.id.spinnerMode);
        fromLabel = findViewById(R.id.resultTextView);
        toLabel = findViewById(R.id.resultTextView2);
        inputField = findViewById(R.id.editTextNum1);
        resultField = findViewById(R.id.editTextNum2);
        copyResultButton = findViewById(R.id.buttonCopy1);
        copyInputButton = findViewById(R.id.buttonCopy2);
        swapButton = findViewById(R.id.action_swap);
        backspaceButton = findViewById(R.id.buttonBackspace);
        clearButton = findViewById(R.id.button_clear);

        // Отключаем системную клавиатуру (используем свои кнопки)
        inputField.setShowSoftInputOnFocus(false);

        // Установка обработчиков для всех кнопок калькулятора
        for (int id : new int[]{R.id.buttonPoint, R.id.button7, R.id.button8, R.id.button9, R.id.button4, R.id.button5, R.id.button6, R.id.button1, R.id.button2, R.id.button3, R.id.button0, R.id.buttonNegative, R.id.buttonMultiply, R.id.buttonMinus, R.id.buttonPlus, R.id.buttonDivide, R.id.buttonEquals}) {
            findViewById(id).setOnClickListener(this);
        }

        // Загрузка сохраненного режима и применение темы
        int modeValue = PreferenceManager.getDefaultSharedPreferences(this).getInt("MODE", 3);

        // Values 3 to 5 apply a colour theme through applyTheme. A value outside 1 to 5 leaves the
        // layout's own styling.
        switch (modeValue) {
            case 1: {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            }
            case 2: {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            }
            case 3: {
                applyTheme("#5F6484", "#4A4F72", R.drawable.blue_dark, "#5F6484", R.drawable.adw_menu_half_trans);
                break;
            }
            case 4: {
                applyTheme("#CF583F", "#FF9F3E20", R.drawable.background_brown, "#FF9F3E20", R.drawable.adw_menu_half_trans2);
                // Дополнительные настройки для коричневой темы
                applyInputStyle(R.drawable.rounded_frame_background, R.drawable.rounded_frame_background_brown, R.drawable.adw_menu_half_trans2);
                break;
            }
            case 5: {
                applyTheme("#01a5d4", "#018ab1", R.drawable.colorBackgroundLight2, "#01a5d4", R.drawable.adw_menu_half_trans);
                applyInputStyle(R.drawable.rounded_frame_blue, R.drawable.rounded_frame_background_blue2, R.drawable.adw_menu_half_trans_blue);
                break;
            }
        }

        // Установка обработчиков событий для полей ввода
        View[] views = {inputField, resultField, fromLabel, toLabel, backspaceButton, copyInputButton, copyResultButton, swapButton, clearButton};
        for (View v : views) {
            v.setOnClickListener(this);
        }

        inputField.addTextChangedListener(new InputWatcher(this));

        // Настройка выпадающего списка режимов
        SpinnerSelectionListener customSpinnerListener = new SpinnerSelectionListener(this);
        modeSpinner.setOnTouchListener(customSpinnerListener);
        modeSpinner.setOnItemSelectedListener(customSpinnerListener);

        SharedPreferences prefs = getSharedPreferences("app_prefs", MODE_PRIVATE);
        long lastDownloadTime = prefs.getLong("last_download_time", 0);
        long currentTime = System.currentTimeMillis();

        // When no time is stored, the default 0 makes the difference large, so the first launch
        // always downloads.
        if (currentTime - lastDownloadTime >= DateUtils.HOUR_IN_MILLIS) {
            RateDownloader rateDownloader = new RateDownloader(getApplicationContext());
            String[] files = {"daily_json.js"};
            rateDownloader.executor.execute(() -> rateDownloader.download(files));

            // Обновляем время последней загрузки
            SharedPreferences.Editor editor = prefs.edit();
            // The time is stored as soon as the task is queued, so a download that fails is not
            // retried until another hour has passed.
            editor.putLong("last_download_time", currentTime);
            editor.apply();
        }

        // Восстановление настроек из SharedPreferences
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);

        // Восстановление выбранного режима
        int currentMode = settings.getInt("mainSpinnerPos", 0);
        modeSpinner.setSelection(currentMode);

        accuracy = settings.getInt("accuracy", 10); // По умолчанию точность 10 знаков после запятой
        // The units must be loaded before the saved positions are checked against unitNames.length
        // below.
        loadUnits(currentMode);

        fromPos = settings.getInt("fromPos", 0);
        toPos = settings.getInt("toPos", 1);

        // Проверка корректности позиций
        if (fromPos >= unitNames.length || toPos >= unitNames.length) {
            // If either saved index is out of range, both reset to 0, so "from" and "to" show the
            // same unit. With 5 units and a saved toPos of 7, both become 0.
            fromPos = 0;
            toPos = 0;
        }

        // Установка названий единиц в соответствии с сохраненными позициями
        fromLabel.setText(unitNames[fromPos]);
        toLabel.setText(unitNames[toPos]);
    }

    /**
     * Применяет тему к интерфейсу
     * @param primary основной брендовый цвет (строка)
     * @param dark цвет для статус-бара (строка)
     * @param bgRes ресурс фона (R.drawable)
     * @param accent цвет акцента (строка)
     * @param iconRes ресурс иконки у надписей единиц
     */
    public final void applyTheme(String primary, String dark, int bgRes, String accent, int iconRes) {
        // Every colour theme first makes the same setDefaultNightMode call as case 2 in onCreate.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(primary)));
        }
        // Color.parseColor accepts #RRGGBB and #AARRGGBB and throws IllegalArgumentException for
        // anything else. "#FF9F3E20" is the eight-digit form with alpha FF, fully opaque.
        getWindow().setStatusBarColor(Color.parseColor(dark));
        ((LinearLayout) findViewById(R.id.rootLayout1)).setBackgroundResource(bgRes);

        for (int id : new int[]{R.id.button_clear, R.id.action_swap, R.id.buttonBackspace, R.id.button7, R.id.button8, R.id.button9, R.id.button4, R.id.button5,
                R.id.button6, R.id.button1, R.id.button2, R.id.button3, R.id.button0, R.id.buttonPoint, R.id.buttonNegative,
                R.id.buttonMultiply, R.id.buttonMinus, R.id.buttonPlus, R.id.buttonDivide, R.id.buttonEquals}) {
            findViewById(id).setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(accent)));
        }

        // These are the same views as fromLabel and toLabel, looked up by id so this method does
        // not depend on those fields being set.
        TextView resultTextView = findViewById(R.id.resultTextView);
        TextView resultTextView2 = findViewById(R.id.resultTextView2);

        resultTextView2.setTextColor(Color.parseColor("#ffffff"));
        resultTextView.setTextColor(Color.parseColor("#ffffff"));

        // The icon goes in the right-hand slot; the zeros leave the other three sides without a
        // drawable.
        resultTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconRes, 0);
        resultTextView2.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconRes, 0);
    }

    /**
     * Выполняет конвертацию и отображает результат
     * @param unitType тип единиц для конвертации (length, weight и т.д.)
     * @param decimalPlaces количество десятичных знаков в результате
     */
    public final void convertAndShow(String unitType, int decimalPlaces) {
        // fromPos and toPos must be valid indexes into the unitNames loaded for the current mode,
        // or this throws ArrayIndexOutOfBoundsException.
        String unit1 = (String) unitNames[fromPos];
        double factor1 = ConverterUtils.getUnitFactor(instance, unit1, unitType);
        String unit2 = (String) unitNames[toPos];
        double factor2 = ConverterUtils.getUnitFactor(instance, unit2, unitType);

        try {
            // Вычисляем коэффициент преобразования и результат
            double result = ExpressionEvaluator.evaluate(inputField.getText().toString()) * factor1 / factor2;

            // Используем BigDecimal для точных вычислений
            BigDecimal bigDecimal = BigDecimal.valueOf(result);
            // HALF_UP rounds ties away from zero: 2.345 at 2 places gives 2.35, and -2.345 gives
            // -2.35.
            bigDecimal = bigDecimal.setScale(decimalPlaces, RoundingMode.HALF_UP);

            // Убираем лишние нули после запятой
            if (bigDecimal.signum() == 0) {
                bigDecimal = new BigDecimal(BigInteger.ZERO);
            } else {
                // stripTrailingZeros can leave a negative scale (1200 becomes 1.2E+3), so the
                // value is printed with toPlainString as "1200".
                bigDecimal = bigDecimal.stripTrailingZeros();
            }

            // Отображаем в обычном формате, а не экспоненциальном
            resultField.setText(bigDecimal.toPlainString());
        } catch (NumberFormatException e) {
            // Обработка случая, когда входные данные не являются числом
            Log.e("MainActivity", "Некорректный ввод: " + inputField.getText().toString(), e);
            Toast.makeText(this, "Некорректный ввод. Пожалуйста, введите правильное число.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Основной метод конвертации.
     * Определяет тип конвертации и вызывает соответствующие методы.
     */
    public final void convert() {
        // Empty input clears the result and skips all conversion.
        if (inputField.getText().toString().isEmpty()) {
            resultField.setText("");
            return;
        }

        if (modeSpinner.getSelectedItemPosition() == 0) {
            BigDecimal inputValue = null;
            try {
                // If the expression cannot be evaluated, the method returns and leaves the
                // previous result on screen.
                inputValue = BigDecimal.valueOf(ExpressionEvaluator.evaluate(inputField.getText().toString()));
            } catch (NumberFormatException unused) {
                return;
            }

            // Позиции температурных шкал: 0 - Цельсий, 1 - Кельвин, 2 - Фаренгейт
            if (fromPos != toPos) {

                if (fromPos == 0) {
                    if (toPos == 1) {
                        // DECIMAL128 keeps 34 significant digits, so the 273.15 offset is added
                        // without loss for ordinary inputs: 25 gives 298.15.
                        inputValue = inputValue.add(new BigDecimal("273.15"), MathContext.DECIMAL128);
                    } else if (toPos == 2) {
                        inputValue = TemperatureConverter.celsiusFahrenheit(inputValue, true);
                    }
                } else if (fromPos == 1) {
                    if (toPos == 0) {
                        inputValue = inputValue.subtract(new BigDecimal("273.15"), MathContext.DECIMAL128);
                    } else if (toPos == 2) {
                        // Kelvin to Fahrenheit, and Fahrenheit to Kelvin below, each take two
                        // helper calls with Celsius in between.
                        inputValue = TemperatureConverter.celsiusFahrenheit(TemperatureConverter.celsiusKelvin(inputValue, false), true);
                    }
                } else if (fromPos == 2) {
                    if (toPos == 0) {
                        inputValue = TemperatureConverter.celsiusFahrenheit(inputValue, false);
                    } else if (toPos == 1) {
                        inputValue = TemperatureConverter.celsiusKelvin(TemperatureConverter.celsiusFahrenheit(inputValue, false), true);
                    }
                } else {
                    // A "from" position above 2 sets the value to null, and the result field is
                    // then left unchanged.
                    inputValue = null;
                }
            }

            if (inputValue != null) {
                BigDecimal bigDecimal = inputValue.setScale(accuracy, RoundingMode.HALF_UP);
                // Same zero handling as convertAndShow: a rounded zero shows as "0", and other
                // values have trailing zeros stripped before toPlainString.
                resultField.setText((bigDecimal.signum() == 0 ? new BigDecimal(BigInteger.ZERO, 0) : bigDecimal.stripTrailingZeros()).toPlainString());
            }
        } else if (modeSpinner.getSelectedItemPosition() == 1) {
            convertAndShow("length", accuracy);
        } else if (modeSpinner.getSelectedItemPosition() == 2) {
            convertAndShow("weight", accuracy);
        } else if (modeSpinner.getSelectedItemPosition() == 3) {
            convertAndShow("pressure", accuracy);
        } else if (modeSpinner.getSelectedItemPosition() == 4) {
            convertAndShow("area", accuracy);
        } else if (modeSpinner.getSelectedItemPosition() == 5) {
            convertAndShow("volume", accuracy);
        } else if (modeSpinner.getSelectedItemPosition() == 6) {
            convertAndShow("data", accuracy);
        } else if (modeSpinner.getSelectedItemPosition() == 7) {
            convertAndShow("speed", accuracy);
        } else if (modeSpinner.getSelectedItemPosition() == 8) {
            double factor1;
            double factor2;

            // "RUB" gets a fixed factor of 1.0 instead of a looked-up rate; only the other side's
            // rate comes from getCurrencyRate.
            if ("RUB".equals(unitNames[fromPos])) {
                factor2 = ConverterUtils.getCurrencyRate(MainActivity.instance, (String) unitNames[toPos]);
                factor1 = 1.0;
            } else if ("RUB".equals(unitNames[toPos])) {
                factor1 = ConverterUtils.getCurrencyRate(MainActivity.instance, (String) unitNames[fromPos]);
                factor2 = 1.0;
            } else {
                factor1 = ConverterUtils.getCurrencyRate(MainActivity.instance, (String) unitNames[fromPos]);
                factor2 = ConverterUtils.getCurrencyRate(MainActivity.instance, (String) unitNames[toPos]);
            }

            // The result is input × factor1 / factor2, for example 10 × 2.5 / 0.5 = 50. As in
            // convertAndShow, a NumberFormatException from evaluate, or from BigDecimal.valueOf on
            // an infinite or NaN value, is caught and reported.
            try {
                double result = ExpressionEvaluator.evaluate(inputField.getText().toString()) * factor1 / factor2;
                BigDecimal bigDecimal = BigDecimal.valueOf(result);
                bigDecimal = bigDecimal.setScale(accuracy, RoundingMode.HALF_UP);

                if (bigDecimal.signum() == 0) {
                    bigDecimal = new BigDecimal(BigInteger.ZERO);
                } else {
                    bigDecimal = bigDecimal.stripTrailingZeros();
                }

                resultField.setText(bigDecimal.toPlainString());
            } catch (NumberFormatException e) {
                Log.e("MainActivity", "Некорректный ввод: " + inputField.getText().toString(), e);
                Toast.makeText(this, "Некорректный ввод. Пожалуйста, введите правильное число.", Toast.LENGTH_SHORT).show();
            }
        } else if (modeSpinner.getSelectedItemPosition() == 9) {
            convertAndShow("power", accuracy);
        } else if (modeSpinner.getSelectedItemPosition() == 10) {
            convertAndShow("energy", accuracy);
        }
    }

    /**
     * Загружает единицы измерения для указанного режима.
     * @param mode режим, для которого нужно загрузить единицы
     */
    public final void loadUnits(int mode) {
        if (mode == 0) {
            // Mode 0 is the only list taken from a string-array resource; every other mode except
            // 8 is read from a raw JSON file.
            unitNames = getResources().getStringArray(R.array.currency_array);
        } else if (mode == 1) {
            loadUnitsFromRaw("length");
        } else if (mode == 2) {
            loadUnitsFromRaw("weight");
        } else if (mode == 3) {
            loadUnitsFromRaw("pressure");
        } else if (mode == 4) {
            loadUnitsFromRaw("area");
        } else if (mode == 5) {
            loadUnitsFromRaw("volume");
        } else if (mode == 6) {
            loadUnitsFromRaw("data");
        } else if (mode == 7) {
            loadUnitsFromRaw("speed");
        } else if (mode == 8) {
            Context context = MainActivity.instance;
            StringBuilder sb = new StringBuilder();
            try {
                // openFileInput reads from the app's private files directory. A missing file
                // throws FileNotFoundException, an IOException, so the content stays empty and the
                // fallback below runs.
                FileInputStream input = context.openFileInput("result.json");
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(input));
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    sb.append(readLine);
                }
                bufferedReader.close();
                input.close();
                Log.d("ReadFileExample", "File content: " + sb);
            } catch (IOException e) {
                Log.e("ReadFileExample", "Error reading file: " + e);
            }
            String content = sb.toString();
            if (content.isEmpty()) {
                // A private file named packageName + "_preferences" is the one
                // PreferenceManager.getDefaultSharedPreferences uses, so this reads and writes the
                // same "mainSpinnerPos" that onCreate restores.
                SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", MODE_PRIVATE);
                int mainSpinnerPos = prefs.getInt("mainSpinnerPos", 0);
                // Resetting a saved mode of 8 to 0 is what stops the recursive loadUnits call
                // below from reading the same missing file again and recursing without end. After
                // the reset the recursion goes at most one level deep.
                if (mainSpinnerPos == 8) {
                    prefs.edit().putInt("mainSpinnerPos", 0).apply();
                    mainSpinnerPos = 0;
                }
                this.modeSpinner.setSelection(mainSpinnerPos);
                Toast.makeText(this, "Файл валют не скачан!", Toast.LENGTH_SHORT).show();
                // Reloads with the fallback mode, which after the reset above is never 8.
                loadUnits(mainSpinnerPos);
                return;
            }
            try {
                // The downloaded JSON must hold a "Valute" object whose keys become the unit list.
                // On a parse error, unitNames keeps its previous value.
                JSONObject root = new JSONObject(content);
                JSONObject valute = root.getJSONObject("Valute");
                this.unitNames = getSortedCurrencyCodes(valute);
            } catch (JSONException e2) {
                Log.e("fetchCurrencyData", "Ошибка при обработке JSON: " + e2.getMessage(), e2);
            } catch (Exception e3) {
                Log.e("fetchCurrencyData", "Непредвиденная ошибка: " + e3.getMessage(), e3);
            }
        }
        else if (mode == 9) {
            loadUnitsFromRaw("power");
        }
        else if (mode == 10) {
            loadUnitsFromRaw("energy");
        }
    }

    /**
     * Применяет выбранную тему к цветам иконок раскрывающегося списка и темы полей ввода
     * @param backgroundDrawableRes ресурс фона полей ввода (R.drawable)
     * @param selectedBackgroundRes ресурс фона спиннера (R.drawable)
     * @param iconRes ресурс иконки спиннера
     */
    public final void applyInputStyle(int backgroundDrawableRes, int selectedBackgroundRes, int iconRes) {
        // These locals shadow the fields of the same name; the fields are not reassigned here.
        EditText inputField = findViewById(R.id.editTextNum1);
        EditText resultField = findViewById(R.id.editTextNum2);
        Spinner modeSpinner = findViewById(R.id.spinnerMode);
        ImageView spinnerIcon = findViewById(R.id.imageViewSpinnerIcon);

        // Общие настройки для всех тем
        inputField.setBackgroundResource(backgroundDrawableRes);
        resultField.setBackgroundResource(backgroundDrawableRes);
        modeSpinner.setBackgroundResource(selectedBackgroundRes);
        spinnerIcon.setImageResource(iconRes);
    }

    /**
     * Загружает единицы измерения из JSON-файла в raw-ресурсах
     * @param resourceName имя файла в raw-ресурсах (без расширения)
     */
    public final void loadUnitsFromRaw(String resourceName) {
        Context context = MainActivity.instance;
        StringBuilder sb = new StringBuilder();
        try {
            // getIdentifier returns 0 for an unknown name, and openRawResource(0) throws
            // Resources.NotFoundException, which the IOException catch does not handle.
            InputStream input = context.getResources().openRawResource(context.getResources().getIdentifier(resourceName, "raw", context.getPackageName()));
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(input));
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                sb.append(readLine);
            }
            bufferedReader.close();
            Log.d("ReadFileExample", "File content: " + sb);
        } catch (IOException e) {
            Log.e("ReadFileExample", "Error reading file: " + e);
        }
        String content = sb.toString();
        try {
            JSONObject root = new JSONObject(content);
            JSONObject valute = root.getJSONObject("Valute");
            // Names are chosen by the language code of the default locale, such as "en" or "ru".
            this.unitNames = ConverterUtils.getLocalizedUnitNames(valute, Locale.getDefault().getLanguage()).toArray(new CharSequence[0]);
        } catch (JSONException e2) {
            Log.e("unitArrFetch", "Ошибка при обработке JSON: " + e2.getMessage(), e2);
            // Unlike the currency loader, a bad raw file is fatal here because the exception is
            // rethrown.
            throw new RuntimeException(e2);
        } catch (Exception e3) {
            Log.e("unitArrFetch", "Непредвиденная ошибка: " + e3.getMessage(), e3);
            throw new RuntimeException(e3);
        }
    }

    /**
     * Создает элементы меню
     * @param menu меню для заполнения
     * @return true для отображения меню
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate (создаем) менюшку
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Обрабатывает выбор элементов меню
     * @param item выбранный элемент меню
     * @return результат обработки родительским классом
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_info) {
            // Переходим на новое Activity
            startActivity(new Intent(this, AboutActivity.class));
        } else if (item.getItemId() == R.id.action_accuracy) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            int savedAccuracy = prefs.getInt("accuracy", accuracy);
            // The stored accuracy maps to a list index: 1→1, 2→2, 5→4, 7→5, 10→6. Any other value
            // is used as the index unchanged.
            int selectedIndex = switch (savedAccuracy) {
                case 1 -> 1;
                case 2 -> 2;
                case 5 -> 4;
                case 7 -> 5;
                case 10 -> 6;
                default -> savedAccuracy;
            };

            String[] items = getResources().getStringArray(R.array.items_accuracy);
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
            builder.setTitle(R.string.text_accuracy);
            builder.setSingleChoiceItems(items, selectedIndex, new PickerClickListener(this, 2));
            Dialog dialog = builder.create();
            dialog.show();
        } else if (item.getItemId() == R.id.action_settings) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            int currentThemeSetting = prefs.getInt("MODE", 3);
            // Theme values 1 to 5 map to indexes 0 to 4; other values pass through unchanged.
            int selectedIndex = switch (currentThemeSetting) {
                case 1 -> 0;
                case 2 -> 1;
                case 3 -> 2;
                case 4 -> 3;
                case 5 -> 4;
                default -> currentThemeSetting;
            };
            String[] items = getResources().getStringArray(R.array.items_themes);

            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
            builder.setTitle(R.string.text_app_theme);
            builder.setSingleChoiceItems(items, selectedIndex, new ModeClickListener(this, prefs));
            Dialog dialog = builder.create();
            dialog.show();
        } else if (item.getItemId() == R.id.action_share) {
            // Sharing needs all four texts. The message reads "<input> <from> = <result> <to>",
            // for example "5 <from> = 5000 <to>".
            if (resultField.getText().toString().isEmpty() || inputField.getText().toString().isEmpty() || fromLabel.getText().toString().isEmpty() || toLabel.getText().toString().isEmpty()) {
                Toast.makeText(this, R.string.toastCopySave, Toast.LENGTH_LONG).show();
            } else {
                // Создаем сообщение, которое нужно отправить
                String shareText = inputField.getText().toString()
                        + " " + fromLabel.getText().toString() + " = " + resultField.getText().toString()
                        + " " + toLabel.getText().toString();
                // Создаем Intent для отправки
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain"); // Устанавливаем тип данных
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name)); // Заголовок (не обязательно)
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText); // Текст, который нужно отправить

                // Создаем выбор приложений для отправки
                Intent chooser = Intent.createChooser(shareIntent, getString(R.string.action_share));
                startActivity(chooser);
            }
        }
        // Items handled above still go to the superclass, and its return value is passed back.
        return super.onOptionsItemSelected(item);
    }
}
