package adapters;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import cl.calbemex.android.utils.LogUtils;
import cl.calbemex.beneficiarios.common.R;

/**
 * Paginas del codigo de pago: la primera muestra la OTP y la segunda el codigo QR con la OTP,
 * el usuario y la tarjeta. Los campos se asignan antes de setAdapter.
 */
public class PayCodePagerAdapter extends PagerAdapter {

    /**
     * Lado del QR en pixeles.
     */
    public static final int QR_SIZE = 512;

    public int[] layouts;
    public FragmentActivity activity;
    public String otp;
    public String qrString;

    @Override
    public int getCount() {
        return layouts.length;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = LayoutInflater.from(activity).inflate(layouts[position], container, false);
        if (position == 0) {
            TextView otpTv = page.findViewById(R.id.paycode_otpTv);
            otpTv.setText(otp);
        } else {
            ImageView qrIv = page.findViewById(R.id.paycode_qrIv);
            qrIv.setImageBitmap(createQr(qrString));
        }
        container.addView(page);
        return page;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * Dibuja el QR del texto en negro sobre blanco. Si no se puede codificar, la pagina queda sin
     * imagen.
     */
    public static Bitmap createQr(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException | IllegalArgumentException e) {
            LogUtils.e("PayCode", "No se pudo generar el QR", e);
            return null;
        }
    }
}
