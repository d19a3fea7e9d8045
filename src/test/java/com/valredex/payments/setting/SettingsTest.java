package com.valredex.payments.setting;

import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.JobIntentService;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.valredex.payments.AgainstServer;
import com.valredex.payments.R;
import com.valredex.payments.main.view.activity.MerchantMainActivity;
import com.valredex.payments.database.merchantDetails.UserSettingDataSource;
import com.valredex.payments.model.UserSettings;
import com.valredex.payments.model.settings.DevicePrinter;
import com.valredex.payments.model.settings.SettingOptionsParam;
import com.valredex.payments.setting.view.actiivty.SettingsActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screens, opened from the drawer's Settings menu or from My account, each saving what the shop
 * user picks where the rest of the app reads it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SettingsTest.WorkRunningJobScheduler.class)
public class SettingsTest {

    @Test
    public void aPairedBluetoothPrinterIsSavedUnderItsNameAndPaperSize() {
        paired("00:11:22:33:44:55", "MPT-II");
        SettingsActivity settings = openSettings(AgainstServer.signIn("printer@shop.test"), R.id.txtPrinters);
        View screen = settings.getSupportFragmentManager().findFragmentById(R.id.container).getView();

        DialogFragment ask = addFirstDevice(settings, screen.findViewById(R.id.detectedScannerListview));
        ((RadioButton) ask.getDialog().findViewById(R.id.rbTwoInch)).setChecked(true);
        confirm(ask, "Counter printer");

        List<DevicePrinter> saved = saved(settings, "DevicePrinter");
        assertEquals(1, saved.size());
        assertEquals("Counter printer", saved.get(0).getPrinterName());
        assertEquals("00:11:22:33:44:55", saved.get(0).getPrinterMacAddress());
        assertEquals("MPT-II", saved.get(0).getPrinterModel());
        assertEquals("Bluetooth", saved.get(0).getPrinterType());
        assertEquals(32, saved.get(0).getPaperSize());
        assertEquals(1, ((ListView) screen.findViewById(R.id.printerListview)).getAdapter().getCount());
    }

    @Test
    public void aCashDrawerIsKeptUntilItIsRemoved() {
        paired("00:11:22:33:44:66", "DRAWER-1");
        SettingsActivity settings = openSettings(AgainstServer.signIn("drawer@shop.test"), R.id.txtCashDrawers);
        View screen = settings.getSupportFragmentManager().findFragmentById(R.id.container).getView();

        confirm(addFirstDevice(settings, screen.findViewById(R.id.cashdrawerDetectedListview)), "Till");
        List<DevicePrinter> saved = saved(settings, "CashDrawer");
        assertEquals(1, saved.size());
        assertEquals("00:11:22:33:44:66", saved.get(0).getPrinterMacAddress());

        ListView drawers = screen.findViewById(R.id.cashdrawerListview);
        drawers.getAdapter().getView(0, null, drawers).findViewById(R.id.imgDeletePrinter).performClick();
        assertEquals(0, drawers.getAdapter().getCount());
        assertEquals(0, saved(settings, "CashDrawer").size());
    }

    @Test
    public void aWeighingScaleIsSavedAndQuantitiesAreReadFromIt() {
        paired("00:11:22:33:44:77", "SCALE-BT");
        SettingsActivity settings = openSettings(AgainstServer.signIn("scale@shop.test"), R.id.txtWeighingScale);
        View screen = settings.getSupportFragmentManager().findFragmentById(R.id.container).getView();

        confirm(addFirstDevice(settings, screen.findViewById(R.id.weighingscaleDetectedListview)), "Counter scale");
        ((CompoundButton) screen.findViewById(R.id.switchEnableWeighingScale)).setChecked(true);

        List<DevicePrinter> saved = saved(settings, "WeighingScale");
        assertEquals(1, saved.size());
        assertEquals("Counter scale", saved.get(0).getPrinterName());
        assertEquals("00:11:22:33:44:77", saved.get(0).getPrinterMacAddress());
        assertTrue(settings.getSharedPreferences("Device", 0).getBoolean("WeighingScaleAutomaticEnabled", false));
        assertEquals(1, ((ListView) screen.findViewById(R.id.weighingscaleListview)).getAdapter().getCount());
    }

    @Test
    public void choosingPairedScannersOverTheCameraIsSavedAsASetting() {
        SettingsActivity settings = openSettings(AgainstServer.signIn("scanner@shop.test"), R.id.txtBarcodeScanner);
        assertTrue(UserSettings.getInstance().isScanBarcodeThroughCamera());

        settings.findViewById(R.id.txtPairedScanners).performClick();
        settings.findViewById(R.id.btnDone).performClick();
        AgainstServer.await("the settings screen to close", settings::isFinishing);

        SettingOptionsParam camera = UserSettingDataSource.getInstance(settings).getSettings(Collections.singletonList("EnableCamera")).toBlocking().first().get(0);
        assertEquals("0", camera.getValue());
        assertFalse(UserSettings.getInstance().isScanBarcodeThroughCamera());
    }

    private static List<DevicePrinter> saved(SettingsActivity settings, String key) {
        return new Gson().fromJson(settings.getSharedPreferences("Device", 0).getString(key, ""), new TypeToken<List<DevicePrinter>>() { }.getType());
    }

    /** A device paired with this phone, with Bluetooth on. */
    private static BluetoothDevice paired(String mac, String name) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        return device;
    }

    /** Taps the row of the settings menu, opened from the drawer, and starts the settings screen it asks for. */
    private static SettingsActivity openSettings(MerchantMainActivity main, int row) {
        AgainstServer.openMenu(main, "Settings");
        main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView().findViewById(row).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
        AgainstServer.idle(200);
        return settings;
    }

    /** Taps "Add" on the first device listed; returns the dialog that asks for its name. */
    private static DialogFragment addFirstDevice(SettingsActivity settings, ListView devices) {
        devices.getAdapter().getView(0, null, devices).findViewById(R.id.txtAdd).performClick();
        AgainstServer.idle(100);
        return (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("dialogOther");
    }

    private static void confirm(DialogFragment ask, String name) {
        ((EditText) ask.getDialog().findViewById(R.id.edtOther)).setText(name);
        ask.getDialog().findViewById(R.id.btnConfirm).performClick();
        AgainstServer.idle(100);
    }

    /**
     * A job scheduler that runs the work the app enqueues (JobIntentService) on a worker thread, as a device
     * does; Robolectric's own keeps the job and drops the work. The syncs at the main screen's start (settings,
     * devices) run through it.
     */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class WorkRunningJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        @Override
        @Implementation
        public int enqueue(JobInfo job, JobWorkItem work) {
            try {
                Service service = Robolectric.buildService(Class.forName(job.getService().getClassName()).asSubclass(Service.class)).create().get();
                Method onHandleWork = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
                onHandleWork.setAccessible(true);
                new Thread(() -> {
                    try {
                        onHandleWork.invoke(service, work.getIntent());
                    } catch (ReflectiveOperationException e) {
                        e.getCause().printStackTrace();
                    }
                }).start();
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            return super.enqueue(job, work);
        }
    }
}
