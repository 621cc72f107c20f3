/**
 * Runs construct() on a thread of its own, then finished() on the event-dispatching thread.
 * Subclasses give construct() the work to do off the event thread.
 */
public abstract class SwingWorker 
{
  private Thread thread;

  /* The work done on the worker thread; its result is not used by the window. */
  public abstract Object construct();

  /* Called on the event-dispatching thread after construct() has returned. */
  public void finished() 
  {
  }

  public SwingWorker() 
  {
    // Built once here so that each run queues the same finished() callback.
    final Runnable doFinished = new Runnable() {
      public void run() { finished(); }
    };
    thread = new Thread(new Runnable() {
      public void run() 
      {
        try 
          {
            construct();
          } 
        finally 
          {
            // This sits in finally, so finished() still runs on the event thread when construct()
            // throws; the exception then ends the worker thread.
            javax.swing.SwingUtilities.invokeLater(doFinished);
          }
      }
    });
  }

  /* Starts the worker thread. */
  public void start() 
  {
    // A Thread starts only once; a second start() on the same worker throws
    // IllegalThreadStateException.
    thread.start();
  }

  /* Interrupts the worker thread, if it is running. */
  public void interrupt() 
  {
    thread.interrupt();
  }
}
