package JaldeVia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import javax.net.ssl.SSLSocketFactory;
import org.junit.jupiter.api.Test;

class ConnectionSettingsTest
{
    @Test
    void settingsReadBackAndErrorsReachListener()
    {
        List<String> errors = new ArrayList<>();
        ConnectionSettings cs = new ConnectionSettings((ComponentListener) (code, msg) -> errors.add(code + ":" + msg), null);
        assertEquals("1024", cs.config("KeySize"));
        assertEquals("true", cs.config("CloseInputStreamAfterProcessing"));
        cs.config("KeySize=2048");
        cs.config("KeyFormat=2");
        cs.config("closeinputstreamafterprocessing=false");
        cs.config("HashSignatureFormat=1");
        assertEquals(List.of("2048", "2", "false", "1"), List.of(cs.config("KeySize"), cs.config("KeyFormat"),
                cs.config("CloseInputStreamAfterProcessing"), cs.config("HashSignatureFormat")));
        assertEquals("http://www.w3.org/2000/09/xmldsig#dsa-sha1", cs.config("SignatureAlgorithm"));
        assertEquals("", cs.config("ExchangeAlgorithm"));
        cs.config("UseFIPSCompliantAPI=true");
        assertEquals("true", cs.config("UseFIPSCompliantAPI"));

        ComponentException e = assertThrows(ComponentException.class, () -> cs.config("NoSuchSetting=1"));
        assertEquals(List.of(e.getCode() + ":" + e.getMessage()), errors);
        assertTrue(errors.get(0).contains("NoSuchSetting"));
    }

    @Test
    void badNumberIsAnErrorAndKeepsTheValue()
    {
        List<Integer> codes = new ArrayList<>();
        ConnectionSettings cs = new ConnectionSettings((ComponentListener) (code, msg) -> codes.add(code), null);
        assertThrows(ComponentException.class, () -> cs.config("KeySize=big"));
        assertEquals("1024", cs.config("KeySize"));
        assertEquals(1, codes.size());
    }

    @Test
    void sslSocketStateMatchesWhatWasConfigured() throws Exception
    {
        SslSocketState state = new SslSocketState();
        SslConfig config = new SslConfig();
        assertFalse(state.matches(true, config));
        state.configure((SSLSocketFactory) SSLSocketFactory.getDefault(), true, config);
        assertTrue(state.matches(true, config));
        assertFalse(state.matches(false, config));
        assertFalse(state.matches(true, new SslConfig()));
    }
}
