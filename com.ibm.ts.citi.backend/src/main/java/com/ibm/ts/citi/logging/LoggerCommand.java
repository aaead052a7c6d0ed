package com.ibm.ts.citi.logging;

import com.ibm.ts.citi.common.CitiCommand;
import com.ibm.ts.citi.common.CitiInputQueue;
import com.ibm.ts.citi.model.DataBean;

/** 
   * Type:        Singleton
   *
   * Description: The LoggerCommand is a Singleton that can be used to log different specific message
   *              types such as "content data", "runtime exceptions" or other log messages with
   *              different log levels.
   *              The command gets content as well as configuration information in the form of
   *              a databean and writes these commands into a queue.</br>
   * 
   *              A LoggerThread is created which reads the commands out of the queue as well
   *              as the configuration information and writes the messages or content into
   *              a generated log file.
   *              The LoggerThread terminates itself as soon as the Singleton (LoggerCommand)
   *              sends a StopCommand that stops the queue.</br>
   * 
   *              The following sequence can be used to log information:</br>
   * <code>
   *              LoggerCommand logger = LoggerCommand.getInstance();</br>
   *              DataBean debugBean = new DataBean();</br>
   *              debugBean.addValue(KEY_LOGLEVEL, LoggerCommand.INFO);</br>
   *              logger.execute(debugBean);</br>
   *              DataBean content = ...</br>
   *              logger.execute(content);</br>
   *              ...</br>
   *              logger.close();
   * </code>
   * 
   * @see LoggerThread
   * @see DataBean
   * @see CitiInputQueue
**/
public class LoggerCommand implements CitiCommand {
  // Key for the Singleton queue and Key constants for the different datafields in a logcommand
  public static final String           QUEUE_INSTANCE_KEY      = "com.ibm.ts.citi.logging.LoggerCommandQueue";
  public static final String           KEY_LOGLEVEL            = "LOGLEVEL";
  public static final String           KEY_LOGMESSAGE          = "LOGMESSAGE";
  public static final String           KEY_SRC_CLASSNAME       = "SRC_CLASSNAME";
  public static final String           KEY_SRC_METHODNAME      = "SRC_METHODNAME";
  
  /** TYPE: A log message with an explicit log level, source class and source method **/
  public static final String           VALUE_CONTENT_LOG       = "CONTENT-LOG";
  
  /** LOGLEVEL value in a config databean that causes the logging task to terminate **/
  public static final String           VALUE_CLOSE             = "CLOSE";
  
  /** TYPE: The PASSTHROUGH value logs the message at INFO unless logging is switched off **/
  public static final String           VALUE_PASSTHROUGH       = "PASSTHROUGH";
  
  /** Different log level constants matching the java.util.logging levels **/
  public static final String           OFF                     = "OFF";
  public static final String           SEVERE                  = "SEVERE";
  public static final String           WARNING                 = "WARNING";
  public static final String           INFO                    = "INFO";
  public static final String           CONFIG                  = "CONFIG";
  public static final String           FINE                    = "FINE";
  public static final String           FINER                   = "FINER";
  public static final String           FINEST                  = "FINEST";
  public static final String           ALL                     = "ALL";

  // Singleton instances and references
  private static LoggerCommand         command                 = null;
  private LoggerThread                 tLogger                 = null;

  private CitiInputQueue               queue                   = null;
  
  
  // The constructor will never be called by other instance than by the own getInstance-Method
  private LoggerCommand() {
    // LoggerThread asks for its queue under the same QUEUE_INSTANCE_KEY, which is how beans pushed
    // here reach the thread.
    queue   = CitiInputQueue.getInstance(QUEUE_INSTANCE_KEY);
    // LoggerThread.getInstance hands back the existing runnable if one was already created, so a
    // LoggerCommand built after close() starts a new Thread on that same runnable.
    tLogger = LoggerThread.getInstance();
    new Thread(tLogger).start();
  }
  
  /** Thread-safe method to retrieve the instance. </br>
      Synchronized is important because it makes sure only one instance is created.</br> **/
  public static LoggerCommand getInstance() {
    // The constructor starts a thread, so the null check and the construction must happen under
    // one lock; two unlocked callers could each start a logger thread.
    synchronized (LoggerCommand.class) {
      if (command == null) {
        command = new LoggerCommand();
      }
      return command;
    }
  }
  
  /** Retrieves the instance and configures it with the given log level.
   
      @param logLevel a string, set as a LEVEL-type defined in "java.util.logging".
   **/
  private static LoggerCommand getInstance(String logLevel) {
    // Called first so that there is an instance for configure to run on.
    LoggerCommand instance = getInstance();
    instance.configure(logLevel);
    
    return instance;
  }
  
  /**  
    * @param logLevel a string, set as a LEVEL-Type defined in "java.util.logging".
    */
  public synchronized void configure(String logLevel) {
    // The level applies as soon as this returns, including to beans already queued but not yet
    // taken off the queue by the logger thread.
    tLogger.configure(logLevel);
  }
  
  /** Calls the stopLogging method on the thread (and waits for its response) and sets the instance to null.
      This way the "common-thread" is closed by it's own.
      So if another call later gets to the Singleton, a new thread would be created.
   **/
  public synchronized void close() {
    // Blocks until the logger thread has written every bean still in the queue and released its
    // stop lock.
    tLogger.stopLogging();
    // Nullify class attribute to create a new logger once again.
    command = null;
  }
  
  @Override
  public void execute(DataBean config, DataBean content) {
    // Get logger level attributes for databeans
    if (config != null) {
      // Only the first LOGLEVEL slot is read. The CLOSE comparison ignores case, so "close" also
      // shuts down.
      String logLevel = config.getStringValue(KEY_LOGLEVEL, 0);
      if (logLevel != null) {
        if (logLevel.equalsIgnoreCase(VALUE_CLOSE)) {
          if (command != null) {
            close();
          }
        } else {
          getInstance(logLevel);
        }
      }
    }
    
    // Get value attributes for databeans
    if (content != null) {
      // Queue a copy so the caller can reuse or change its bean afterwards. The copy gets new slot
      // Vectors, but the values inside are the same objects.
      queue.push((DataBean) content.clone());
    }
  }
  
  /** 
    * Method to asynchronously log a content databean in the queue.</br>
    * <i>Same as "execute(null, content)"</i>
    * 
    * @param content   The content which should be written as a logmessage to the logfile.
    */
  public void execute(DataBean content) {
    execute(null, content);
  }
  
  /** 
    * Special method to sent a log string in the queue. 
    * This is a handy way to log messages on the log level.
    * 
    * @param logLevel a string, set as a LEVEL-Type defined in "java.util.logging".
    * @param srcClass The name of the Class the logger message is sent from (caller class). 
    * @param srcMethod The name of the Method, the message is sent from (caller method).
    * @param message Additional information that need to be logged.
    */
  public void execute(String logLevel, String srcClass, String srcMethod, String message) {
    DataBean logBean = new DataBean();

    // This layout is what LoggerThread reads for CONTENT-LOG beans. The level here only sets this
    // message's level and does not change the logger's level.
    logBean.addValue("TYPE", VALUE_CONTENT_LOG);
    logBean.addValue("DATABEAN_ID", "log_CONTENT");
    // Parsed with Level.parse on the logger thread. An unknown name drops the message and prints
    // an error to stderr.
    logBean.addValue(KEY_LOGLEVEL, logLevel);
    logBean.addValue(KEY_SRC_CLASSNAME, srcClass);
    logBean.addValue(KEY_SRC_METHODNAME, srcMethod);
    logBean.addValue(KEY_LOGMESSAGE, message);
    
    execute(null, logBean);
  }
  
  /** 
   * Method to asynchronously log a message. This is a handy way to log stuff. 
   * The message is logged at INFO unless logging is switched off.
   * 
   * @param srcClass The name of the Class the logger message is sent from (caller class). 
   * @param message Additional information that need to be logged.
   */
  public void logPassthrough(String srcClass, String message) {
    DataBean logBean = new DataBean();

    // No LOGLEVEL is stored; the thread logs this at INFO whatever the configured level, unless
    // that level is OFF.
    logBean.addValue("TYPE", VALUE_PASSTHROUGH);
    logBean.addValue("DATABEAN_ID", "log_CONTENT");
    logBean.addValue(KEY_SRC_CLASSNAME, srcClass);
    logBean.addValue(KEY_LOGMESSAGE, message);
    
    execute(null, logBean);
  }
  
  
  
  public static void main(String[] args) {
    // Test environment...
    System.out.println("Instanciate LoggerCommand");
    // The level-taking getInstance is private, so only code inside this class can create and
    // configure in one call.
    LoggerCommand logger = LoggerCommand.getInstance(ALL);
    
    System.out.println("logging 4 LogMessages...");
    logger.execute(INFO   , "LoggerCommand", "main", "TestLog");
    logger.execute(SEVERE , "LoggerCommand", "main", "TestLog_0");
    logger.execute(WARNING, "LoggerCommand", "main", "TestLog_1");
    logger.execute(INFO   , "LoggerCommand", "main", "TestLog_2");
    
    System.out.println("logging a ContentBean...");
    DataBean content = new DataBean();
    // Not a CONTENT-LOG or PASSTHROUGH type, so the thread dumps the whole bean at FINER. ALL, set
    // above, lets it through.
    content.addValue("TYPE", "CONTENT-MISC");
    content.addValue("DATABEAN_ID", "log_CONTENT");
    content.addValue("key0", "Test0");
    // A repeated key adds a second slot: key0 ends up as [Test0, Test1].
    content.addValue("key0", "Test1");
    content.addValue("key1", "Test2");
    content.addValue("key1", "Test3");
    logger.execute(content);
    
    System.out.println("Shutdown LoggerThread");
    // Returns only after all messages above have been written.
    logger.close();
  }

}
