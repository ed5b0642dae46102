/*
 * Holds the settings and buffers for a crypto-backed component. It exposes its options through
 * config as either queries or assignments, and passes errors on to an optional listener. The input
 * can be set as raw bytes, as block data or as text, and each of these setters clears the
 * competing buffers. reset returns the buffers, the counters, the mode and the ready flag to their
 * starting state.
 */
package JaldeVia;

import java.io.IOException;
import java.io.InputStream;

public class ConnectionSettings extends ComponentBase
{
    protected InputStream input = null;
    protected DataBuffer textBuffer = new DataBuffer();
    protected BlockBuffer blockBuffer = new BlockBuffer();
    private CryptoEngine converter;
    private KeyFormatSetting keyFormat = new KeyFormatSetting();
    private KeyFormatSetting keyFormatAlt = new KeyFormatSetting();
    private DataBuffer outputBuffer = new DataBuffer();
    private DataBuffer inputBuffer = new DataBuffer();
    private boolean ready;
    private SslConfig sourceReader = null;
    private SslConfig sinkWriter = null;
    private ComponentListener listener = null;
    private long byteCount;
    private long totalCount;
    private int keySize;
    private int hashSignatureFormat;
    private int mode;
    private boolean ownsInput = false;
    private boolean closeInputAfterProcessing;

    /**
     * The handler is kept as the listener only if it implements ComponentListener. The converter
     * is created before reset because reset calls converter.reset().
     */
    public ConnectionSettings(Object handler, Object owner)
    {
        super(owner);

        if (handler instanceof ComponentListener)
        {
            listener = (ComponentListener)handler;
        }

        keySize = 1024;
        hashSignatureFormat = 0;
        closeInputAfterProcessing = true;
        converter = new CryptoEngine();
        reset();
    }

    /**
     * Setting bytes drops any stream and clears the block and text buffers, so the most recently
     * set input source is the only one left.
     */
    public void setInputData(byte[] cipherText)
    {
        this.input = null;
        this.blockBuffer.clear();
        this.textBuffer.clear();
        this.inputBuffer.setBytes(cipherText);
    }

    public void appendOutput(byte[] decryptedBytes)
    {
        this.outputBuffer.setBytes(decryptedBytes);
    }

    public void setMode(int mode)
    {
        this.mode = mode;
    }

    /**
     * Clearing inputBuffer here and in setTextData stops byte input from setInputData from being
     * used alongside the new data.
     */
    public void setBlockData(byte[] val)
    {
        this.inputBuffer.clear();
        this.blockBuffer.setBytes(val);
    }

    public void setTextData(String val)
    {
        this.inputBuffer.clear();
        this.textBuffer.setText(val);
    }

    public void setReady(boolean b)
    {
        this.ready = b;
    }

    /**
     * Each named setting returns its current value as text when queried and stores the new value
     * otherwise. Assignments fall through and return an empty string. Names that are not handled
     * here go to the base class.
     */
    @Override
    protected String config(ConfigSetting setting) throws ComponentException {
        if (setting.nameIs("ExchangeAlgorithm"))
        {
            // The exchange algorithm is reported as empty, and an assignment to it is ignored.
            if (setting.isQuery())
            {
                return "";
            }
        }
        else if (setting.nameIs("KeySize"))
        {
            if (setting.isQuery())
            {
                return "" + this.keySize;
            }
            else
            {
                this.keySize = setting.intValue();
            }
        }
        else if (setting.nameIs("SignatureAlgorithm"))
        {
            // Only a fixed signature algorithm identifier is reported; assignments are ignored.
            if (setting.isQuery())
            {
                return "http://www.w3.org/2000/09/xmldsig#dsa-sha1";
            }
        }
        else if (setting.nameIs("CloseInputStreamAfterProcessing"))
        {
            if (setting.isQuery())
            {
                return "" + this.closeInputAfterProcessing;
            }
            else
            {
                this.closeInputAfterProcessing = setting.boolValue();
            }
        }
        else if (setting.nameIs("KeyFormat"))
        {
            if (setting.isQuery())
            {
                return "" + this.keyFormat.getValue();
            }
            else
            {
                // Both key format holders receive the same value, but only the first is reported
                // back.
                this.keyFormat.setValue(setting.intValue());
                this.keyFormatAlt.setValue(setting.intValue());
            }
        }
        else if (setting.nameIs("UseFIPSCompliantAPI"))
        {
            if (setting.isQuery())
            {
                return super.config(setting);
            }
            else
            {
                // The converter is rebuilt only when the FIPS flag actually changes, so that it
                // reflects the new mode.
                if (this.useFipsCompliantApi != setting.boolValue())
                {
                    super.config(setting);

                    converter = new CryptoEngine();
                }
            }
        }
        else if (setting.nameIs("HashSignatureFormat"))
        {
            if (setting.isQuery())
            {
                return "" + this.hashSignatureFormat;
            }
            else
            {
                this.hashSignatureFormat = setting.intValue();
            }
        }
        else
        {
            return(super.config(setting));
        }

        return "";
    }

    /**
     * Besides clearing every buffer and counter, it sets mode back to 2 and ready back to false.
     */
    protected void reset() throws ComponentException {
        converter.reset();

        this.keyFormat.clear();
        this.keyFormatAlt.clear();
        this.inputBuffer.clear();
        this.outputBuffer.clear();
        this.blockBuffer.clear();
        this.textBuffer.clear();
        this.closeInput();
        this.mode = 2;
        this.byteCount = 0;
        this.totalCount = 0;
        this.ready = false;
    }

    /**
     * Closes the stream only if this object owns it, and turns an IOException into a
     * ComponentException with code 304.
     */
    private void closeInput()
    {
        try
        {
            if (ownsInput && input != null)
            {
                input.close();
                input = null;
            }
        }
        catch (IOException e)
        {
            throw new ComponentException(304, "Error writing data.");
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage)
    {
        if (this.listener != null)
        {
            this.listener.onError(errorCode, errorMessage);
        }
    }
}
