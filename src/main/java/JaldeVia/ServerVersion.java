package JaldeVia;

public class ServerVersion
{
    public final int major;
    public final int minor;

    public ServerVersion(int major, int minor)
    {
        this.major = major;
        this.minor = minor;
    }

    @Override
    public String toString()
    {
        return major + "." + minor;
    }
}
