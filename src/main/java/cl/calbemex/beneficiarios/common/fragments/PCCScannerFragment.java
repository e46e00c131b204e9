package cl.calbemex.beneficiarios.common.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import camera.ScannerCamera;
import cl.calbemex.android.preferences.Preferences;
import cl.calbemex.android.utils.LogUtils;
import cl.calbemex.beneficiarios.common.R;
import cl.calbemex.beneficiarios.common.interfaces.HomeCallback;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.Map;

/**
 * Lector QR del codigo de comercio. Toma una foto con la camara, lee el QR y, si trae un codigo de
 * comercio (solo digitos), lo deja en "pccSelectedCodeQR" y vuelve a la seleccion de comercio, que
 * busca por ese codigo.
 */
public class PCCScannerFragment extends Fragment {

    public static final String TAG = PCCScannerFragment.class.getSimpleName();

    /**
     * Codigo de la solicitud del permiso de camara.
     */
    public static final int CAMERA_PERMISSION_REQUEST = 124;

    private TextView tvError;
    private HomeCallback homeCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        LogUtils.d(TAG, "onCreateView() ...");

        View root = inflater.inflate(R.layout.fragment_pcc_scanner, container, false);
        ((Button) root.findViewById(R.id.btnBack)).setOnClickListener(v -> requireActivity().onBackPressed());
        ((Button) root.findViewById(R.id.btnScan)).setOnClickListener(v -> scan());
        tvError = root.findViewById(R.id.tvError);

        // The host must implement HomeCallback, or this cast throws ClassCastException.
        homeCallback = (HomeCallback) getActivity();
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.d(TAG, "onViewCreated() ...");
        scan();
    }

    /**
     * Sin permiso de camara lo pide; el usuario vuelve a escanear con el boton una vez concedido.
     */
    private void scan() {
        tvError.setVisibility(View.GONE);
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
            return;
        }

        Bitmap picture = ScannerCamera.takePicture(requireContext());
        if (picture == null) {
            showError(getString(R.string.pcc_scanner_error_camera));
            return;
        }

        String content = decodeQR(picture);
        if (content == null) {
            showError(getString(R.string.pcc_scanner_error_no_qr));
            return;
        }

        String code = content.trim();
        if (!code.matches("\\d{1,9}")) {
            showError(getString(R.string.pcc_scanner_error_invalid));
            return;
        }

        LogUtils.d(TAG, "Codigo de comercio leido: " + code);
        Preferences.getInstance("ixdebexPreferences");
        Preferences.savePreferenceString(requireContext(), "pccSelectedCodeQR", code);
        homeCallback.performPCCSelectCommerce();
    }

    /**
     * @return el texto del QR de la foto, o null si no hay un QR legible
     */
    private static String decodeQR(Bitmap picture) {
        int width = picture.getWidth();
        int height = picture.getHeight();
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
        } catch (ReaderException e) {
            LogUtils.d(TAG, "No se encontro un QR en la foto: " + e);
            return null;
        }
    }

    private void showError(String message) {
        tvError.setText(message);
        tvError.setVisibility(View.VISIBLE);
    }
}
