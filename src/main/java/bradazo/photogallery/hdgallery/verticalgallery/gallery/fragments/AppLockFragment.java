/*
 * Settings screen that turns the app lock on and off. The lock row stays hidden until a security
 * question is chosen and answered, which is saved with setislockasBoolean. Turning the lock on
 * opens CustomPinActivity with type 0 to set a passcode. Turning it off while the stored flag is 1
 * opens it with type 4, and on RESULT_OK the passcode and flag are cleared. onActivityResult sets
 * the switch from each outcome, and the switch listener recolours the labels and enables or
 * disables the option switches.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.R;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.activities.CustomPinActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.activities.HomeActivity;
import bradazo.photogallery.hdgallery.verticalgallery.gallery.common.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class AppLockFragment extends BaseFragment {

    /**
     * Request codes that tell onActivityResult whether the result came from setting a passcode or
     * from checking one before the lock is removed.
     */
    public static final int REQUEST_CODE_ENABLE = 654;
    public static final int REQUEST_APP_LOCK = 456;

    public SwitchCompat switchAppLock, switchFingerprint, switchFaceLock, switchPattern;
    public RelativeLayout rlAppLock, rlFingerprint, rlFaceLock, rlPattern, rlPIN, rlPassword;
    public TextView tvLabelAppLock, tvLabelChooseLock, tvLabelFingerprint, tvLabelFaceLock, tvLabelPattern, tvLabelPIN, tvLabelPassword;

    public RelativeLayout ll_Ad_Progress;

    public AppLockFragment() {
    }

    /**
     * Opens the passcode screen in type 0. onActivityResult judges the outcome by whether a
     * passcode is now stored, not by the result code.
     */
    private void setPasswordDialog() {
        Intent mIntent = new Intent(getActivity(), CustomPinActivity.class);
        mIntent.putExtra("type", 0);
        startActivityForResult(mIntent, REQUEST_CODE_ENABLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_APP_LOCK) {
            // Cleared on every result because the row click sets it to true just before launching
            // this check.
            HomeActivity.isUnlock = false;
            if (resultCode == Activity.RESULT_OK) {
                // Only a confirmed check removes the passcode and stored configuration and sets
                // the lock flag to 0.
                application.lockManager.getAppLock().setPasscode(null);
                application.lockManager.getAppLock().disableAndRemoveConfiguration();
                application.setAppLock(0);
                switchAppLock.setChecked(false);
            } else {
                // On cancel or failure the lock stays active, so the switch, already flipped off
                // by the row click, is put back on.
                switchAppLock.setChecked(true);
            }
        } else if (requestCode == REQUEST_CODE_ENABLE) {
            Log.e("#DEBUG", "   Password set : " + application.lockManager.getAppLock().isPasscodeSet());
            // Backing out without setting a passcode leaves isPasscodeSet false, so the switch
            // returns to off and the flag is left as it was.
            if (application.lockManager.getAppLock().isPasscodeSet()) {
                switchAppLock.setChecked(true);
                application.setAppLock(1);
                Toast.makeText(getActivity(), "AppLock enabled", Toast.LENGTH_SHORT).show();
            } else {
                switchAppLock.setChecked(false);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_app_lock, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first because updateViews and setListeners use the fields it fills.
        // updateViews calls setChecked before the change listener is attached, so that first call
        // does not go through updateTextColor.
        initViews(view);
        updateViews();
        setListeners();
    }

    /**
     * When true, the choose-lock label turns black, every option label takes the locked colour and
     * the fingerprint, face and pattern switches are enabled. When false, all labels take the
     * unlocked colour and those switches are disabled. The PIN and password rows have no switch to
     * toggle.
     */
    private void updateTextColor(boolean checked) {
        if (checked) {
            tvLabelChooseLock.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_1000));
            tvLabelFingerprint.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_status_locked));
            tvLabelFaceLock.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_status_locked));
            tvLabelPattern.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_status_locked));
            tvLabelPIN.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_status_locked));
            tvLabelPassword.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_status_locked));

            switchFingerprint.setEnabled(true);
            switchFaceLock.setEnabled(true);
            switchPattern.setEnabled(true);
        } else {
            tvLabelChooseLock.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_status_unlocked));
            tvLabelFingerprint.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_status_unlocked));
            tvLabelFaceLock.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_status_unlocked));
            tvLabelPattern.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_status_unlocked));
            tvLabelPIN.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_status_unlocked));
            tvLabelPassword.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_status_unlocked));

            switchFingerprint.setEnabled(false);
            switchFaceLock.setEnabled(false);
            switchPattern.setEnabled(false);
        }
    }

    public void initViews(View v) {
        rlAppLock = v.findViewById(R.id.rlAppLock);
        rlFingerprint = v.findViewById(R.id.rlFingerprint);
        rlFingerprint = v.findViewById(R.id.rlFingerprint);
        rlFaceLock = v.findViewById(R.id.rlFaceLock);
        rlPattern = v.findViewById(R.id.rlPattern);
        rlPIN = v.findViewById(R.id.rlPIN);
        rlPassword = v.findViewById(R.id.rlPassword);

        tvLabelAppLock = v.findViewById(R.id.tvLabelAppLock);
        tvLabelChooseLock = v.findViewById(R.id.tvLabelChooseLock);
        tvLabelFingerprint = v.findViewById(R.id.tvLabelFingerprint);
        tvLabelFaceLock = v.findViewById(R.id.tvLabelFaceLock);
        tvLabelPattern = v.findViewById(R.id.tvLabelPattern);
        tvLabelPIN = v.findViewById(R.id.tvLabelPIN);
        tvLabelPassword = v.findViewById(R.id.tvLabelPassword);

        switchAppLock = v.findViewById(R.id.switchAppLock);
        switchFingerprint = v.findViewById(R.id.switchFingerprint);
        switchFaceLock = v.findViewById(R.id.switchFaceLock);
        switchPattern = v.findViewById(R.id.switchPattern);
        // The lock row starts hidden and is shown only after a security answer is saved, either
        // now or on an earlier visit.
        rlAppLock.setVisibility(View.GONE);
        final Spinner spinner = v.findViewById(R.id.spinner);
        final EditText editanswer = v.findViewById(R.id.editanswer);
        CardView submit = v.findViewById(R.id.submit);
        final LinearLayout llquestion = v.findViewById(R.id.llquestion);

        // A one-element array lets the anonymous listener store the chosen question, which a plain
        // final local could not take.
        final String[] selected_question = {""};
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selected_question[0] = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        List<String> categories = new ArrayList<>();
        categories.add("What's your father's name?");
        categories.add("What's your mother's name?");
        categories.add("What's your favourite movie?");
        categories.add("What's your pets name?");
        categories.add("What's your dream job?");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, categories);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the question and the answer must be non-empty. On success the question form
                // is swapped for the lock row and the pair is saved with the flag set to true.
                if (!selected_question[0].equals("") && !editanswer.getText().toString().equals("")) {
                    llquestion.setVisibility(View.GONE);
                    rlAppLock.setVisibility(View.VISIBLE);
                    setislockasBoolean(getActivity(), true, selected_question[0], editanswer.getText().toString());
                } else {
                    Toast.makeText(getActivity(), "Please enter answer", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // If an answer was saved earlier, the question step is skipped.
        if (getislockasBoolean(getActivity())) {
            llquestion.setVisibility(View.GONE);
            rlAppLock.setVisibility(View.VISIBLE);
        }
    }

    public void setListeners() {
        switchAppLock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateTextColor(isChecked);
            }
        });

        rlAppLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch is flipped first, and its new state picks the action: on sets a
                // passcode, off checks the current one.
                switchAppLock.setChecked(!switchAppLock.isChecked());
                if (switchAppLock.isChecked()) {
                    setPasswordDialog();
                } else {
                    // If the stored flag is not 1, no check is launched and the switch simply
                    // stays off.
                    if (application.getAppLock() == 1) {
                        HomeActivity.isUnlock = true;
                        Intent mIntent = new Intent(getActivity(), CustomPinActivity.class);
                        mIntent.putExtra("type", 4);
                        startActivityForResult(mIntent, REQUEST_APP_LOCK);
                    }
                }
            }
        });
    }

    public void updateViews() {
        // Flag 0 means off. Any other value shows the lock as on.
        if (application.getAppLock() == 0) {
            switchAppLock.setChecked(false);
        } else {
            switchAppLock.setChecked(true);
        }
        // The switch itself ignores taps, so the row click in setListeners is the only way to
        // toggle it.
        switchAppLock.setClickable(false);
    }
}
