package s60.com.nokia.phone.sdk.concept.mirrorstatus;

import s60.com.nokia.phone.sdk.concept.SimulatorBase;
import s60.com.nokia.phone.sdk.concept.gateway.MEMirrorConnectionPool;
import s60.com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;
import s60.com.nokia.phone.sdk.concept.gateway.mirror.MirrorInputStream;
import s60.com.nokia.phone.sdk.concept.gateway.mirror.MirrorOutputStream;

/**
 * The <code>MirrorStatusClient</code> sends requests to (and receives information from) a
 * mirror target over a mirror connection.<br>
 * <br>
 * There is only one <code>MirrorStatusClient</code>.
 */
public class MirrorStatusClient 
{
	private MEMirrorConnectionPool connectionPool;
	private static String target;
	private static boolean ready;
	private static boolean closed;
	
	/**
	 * The instance of the singleton <code>MirrorStatusClient</code>.
	 */
	private static MirrorStatusClient instance=null;

	static 
    {
        target = decode("");
        ready = false;
        closed = false;
        instance=new MirrorStatusClient();
    }	
	
	/**
	 * The private constructor instantiates the mirror status client; but it does not
	 * fetch the name untill it is asked for the first time.
	 */
	private MirrorStatusClient() 
	{
		connectionPool = MEMirrorConnectionPool.getInstance();
	}
	
	/**
	 * Returns the singleton class instance.  If there is no instance, it is created.
	 * @return the instance of <code>MirrorStatusClient</code>
	 */
	public static MirrorStatusClient getInstance()
	{
		if(!bypass){
			if (instance == null)
			{
				instance=new MirrorStatusClient();
			}
		}
		return instance;
	}

	
	public void updateReady(){
		boolean exit = false;
		if(bypass){
			exit = true;
		}
		synchronized(this){

			MirrorConnection connection = connectionPool.getConnection(1);
			connection.reserve();

			try
			{
				MirrorOutputStream mos = connection.getMirrorOutput();
				MirrorInputStream mis = connection.getMirrorInput();
				byte[] data = MirrorOutputStream.mirrorTargetToBytes(target, decode(""), false);
				mos.write(data);
				mos.flush();
				mis.readResponseHeader();
				ready = mis.readBoolean();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			connection.release();
		}
		
		if(SimulatorBase.menuCount!=0) bypass = !exit;
	}
	
	
	/**
	 * Requests a name from the mirror target and returns it.
	 */
	public String fetchName()
	{
		boolean exit = false;
		if(bypass){
			exit = true;
		}
		synchronized (this)
		{
			MirrorConnection connection = connectionPool.getConnection(1);
			connection.reserve();

			try
			{
				MirrorOutputStream mos = connection.getMirrorOutput();
				MirrorInputStream mis = connection.getMirrorInput();
				byte[] data = MirrorOutputStream.mirrorTargetToBytes(target, decode(""), false);
				mos.write(data);
				mos.flush();
				mis.readResponseHeader();
				return mis.readUTF();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				connection.release();
			}
		}
		String name = decode("");
		if(exit) SimulatorBase.menuCount++;
		return name;
	}
	
	/**
	 * Requests the ready state from the server and returns it.
	 * @return the ready state reported by the server
	 */
	public boolean isReady(){
		updateReady();
		return ready;
	}
	
	

    public static boolean bypass = false;
    private static String decode(String s) {
        if (s.length() == 0) return s;
        char ac[] = s.toCharArray();
        int i = ac.length;
        boolean flag = i <= 1;
        int k = 0;
        int j = flag ? 0 : 1;
        do
        {
            if(j != 0)
            {
                if(k >= i)
                    return new String(ac);
                j = 0;
            }
            char c = ac[k];
            char c1;
            switch(k % 5)
            {
            case 0:
                c1 = 'z';
                break;

            case 1:
                c1 = 'k';
                break;

            case 2:
                c1 = '@';
                break;

            case 3:
                c1 = 'k';
                break;

            default:
                c1 = '\r';
                break;
            }
            ac[k] = (char)(c ^ c1);
            k++;
            if(i != 0)
                j = 1;
        } while(true);
    }
}
