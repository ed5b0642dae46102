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

    public ConnectionSettings(Object handler, Object owner)
    {
        super(owner);

        if (handler instanceof ComponentListener)
        {
            listener = (ComponentListener)handler;
        }

        keySize = 1024;
        hashSignatureFormat = (byte)0;
        closeInputAfterProcessing = true;
        converter = new CryptoEngine();
        reset();
    }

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

    @Override
    protected String config(ConfigSetting defPp) throws ComponentException {
        if (defPp.nameIs("ExchangeAlgorithm"))
        {
            if (defPp.isQuery())
            {
                return "";
            }
        }
        else if (defPp.nameIs("KeySize"))
        {
            if (defPp.isQuery())
            {
                return "" + this.keySize;
            }
            else
            {
                this.keySize = defPp.intValue();
            }
        }
        else if (defPp.nameIs("SignatureAlgorithm"))
        {
            if (defPp.isQuery())
            {
                return "http://www.w3.org/2000/09/xmldsig#dsa-sha1";
            }
        }
        else if (defPp.nameIs("CloseInputStreamAfterProcessing"))
        {
            if (defPp.isQuery())
            {
                return "" + this.closeInputAfterProcessing;
            }
            else
            {
                this.closeInputAfterProcessing = defPp.boolValue();
            }
        }
        else if (defPp.nameIs("KeyFormat"))
        {
            if (defPp.isQuery())
            {
                return "" + this.keyFormat.getValue();
            }
            else
            {
                this.keyFormat.setValue(defPp.intValue());
                this.keyFormatAlt.setValue(defPp.intValue());
            }
        }
        else if (defPp.nameIs("UseFIPSCompliantAPI"))
        {
            if (defPp.isQuery())
            {
                return super.config(defPp);
            }
            else
            {
                if (this.useFipsCompliantApi != defPp.boolValue())
                {
                    super.config(defPp);

                    converter = new CryptoEngine();
                }
            }
        }
        else if (defPp.nameIs("HashSignatureFormat"))
        {
            if (defPp.isQuery())
            {
                return "" + this.hashSignatureFormat;
            }
            else
            {
                this.hashSignatureFormat = defPp.intValue();
            }
        }
        else
        {
            return(super.config(defPp));
        }

        return "";
    }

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
