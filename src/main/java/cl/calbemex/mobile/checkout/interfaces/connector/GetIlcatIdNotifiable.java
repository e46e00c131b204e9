package cl.calbemex.mobile.checkout.interfaces.connector;

/**
 * ILCAT id del dispositivo enrolado; onFail si el dispositivo no está enrolado. Se llama en el
 * hilo principal.
 */
public interface GetIlcatIdNotifiable {

    void onSuccess(String ilcatId);

    void onFail();
}
