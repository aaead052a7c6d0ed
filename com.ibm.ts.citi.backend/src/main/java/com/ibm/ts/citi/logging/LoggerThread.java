package com.ibm.ts.citi.logging;

import com.ibm.ts.citi.common.CitiInputQueue;
import com.ibm.ts.citi.common.Mutex;
import com.ibm.ts.citi.model.DataBean;

import java.io.File;
import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/** 
 * Type:        Runnable
 *
 * Description: Runnable Singleton instance to log different contents at different log levels.</br>
 * 
 *              The LoggerThread reads log commands out of a queue and forwards it in the corresponding
 *              log file.</br>
 * 
 * <i>This implementation uses the java.util.logging logger to write rotating log files with
 * different severity levels.</i>
 * 
 * @see LoggerCommand
**/
public class LoggerThread implements Runnable {
  
  private static final String         CITILOGGER        = "citiLogger";
  
  private static LoggerThread         tLogger           = null;
  private Logger                      logger            = null;
  private boolean                     stopLogging       = false;
  private CitiInputQueue              queue             = null;
  private static Mutex                LOCK_LOGGER_STOPPED = new Mutex();

  
  // The constructor will never be called by other instance than by the own getInstance-Method
  private LoggerThread() {
    queue = CitiInputQueue.getInstance(LoggerCommand.QUEUE_INSTANCE_KEY);
    
    logger = Logger.getLogger(CITILOGGER);
    // Nothing is logged until configure sets a level.
    logger.setLevel(Level.OFF);
    stopLogging = false;
  }
  
  /** Returns the shared instance, creating it on first use. **/
  public static LoggerThread getInstance() {
    // Not synchronized. LoggerCommand calls this from its constructor, which runs inside
    // LoggerCommand's class lock.
    if (tLogger == null) {
      tLogger = new LoggerThread();
    }
    return tLogger;
  }

  /** Returns the shared instance and configures it with the given log level.
   
      @param logLevel a string, set as a LEVEL-type defined in "java.util.logging".
   **/
  public static LoggerThread getInstance(String logLevel) {
    getInstance();
    tLogger.configure(logLevel);
    
    return tLogger;
  }
  
  /**  
    * @param logLevel a string, set as a LEVEL-Type defined in "java.util.logging".
    *                 An unknown level switches logging off.
    */
  public void configure(String logLevel) {
    Level level = null;
    // A null level leaves the current level unchanged.
    if (logLevel != null) {
      try {
        // Level.parse also accepts numeric strings, e.g. "800" gives INFO.
        level = Level.parse(logLevel);
        logger.setLevel(level);
      } catch (IllegalArgumentException iae) {
        System.err.println("LoggerThread::configure - IllegalArgumentException: " + iae.getMessage());
        // An unparsable level switches logging off rather than keeping the previous level.
        logger.setLevel(Level.OFF);
      } 
    } 
  }
  
  
  /** Method to properly stop the logging queue. This method blocks until the logger
      thread has processed the remaining queue entries and stopped.
    * @return true, if the logging queue was stopped successfully. false, if an Exception occured.
  **/
  public boolean stopLogging() {
    // The flag is set before the queue is cancelled so that run() leaves its loop once the queue
    // is empty.
    stopLogging = true;
    queue.cancel();
    try {
      // Blocks until run() releases the lock after its last bean.
      LOCK_LOGGER_STOPPED.acquire();
    } catch (InterruptedException ie) {
      System.err.println("LoggerThread::stopLogging - InterruptedException: " + ie.getMessage());
      return false;
    }
    // Hands the lock on to the next run() on this runnable.
    LOCK_LOGGER_STOPPED.release();
    stopLogging = false;
    return true;
  }

  @Override
  public void run() {
    // Held while this run lasts, so that stopLogging() waits for its end.
    try { LOCK_LOGGER_STOPPED.acquire(); } catch (InterruptedException e) {System.out.println("Interrupted 0");}
    String citiLogDir = System.getProperty("citi.log.dir");
    
    // Wait up to 100 seconds for the log directory property to be set
    int retry = 0;
    // retry++ < 100 allows at most 100 sleeps of one second. Beans pile up in the queue while this
    // waits.
    while((citiLogDir == null) && (retry++ < 100)) {
      try { Thread.sleep(1000); } catch (InterruptedException e) {System.out.println("Interrupted 1");}
      citiLogDir = System.getProperty("citi.log.dir");
    }

    if (citiLogDir == null) {
      citiLogDir = System.getProperty("user.home") + "/.citi/log";
      System.err.println("LoggerThread::run - citi.log.dir not available\nLog Directory is" + citiLogDir);
    }
    // If the directory cannot be created, the FileHandler below throws IOException.
    // setUseParentHandlers(false) is then never reached, so records go to the parent handlers
    // instead.
    new File(citiLogDir).mkdirs();

    FileHandler fh = null;
    try {
      // %g is the generation number. Each file holds up to 1,000,000 bytes and 10 generations are
      // kept (citi_0.log to citi_9.log, about 10 MB), appending to existing files.
      fh = new FileHandler(citiLogDir + "/citi_%g.log",1000000,10,true);
      fh.setFormatter(new SimpleFormatter());
      logger.addHandler(fh);
      logger.setUseParentHandlers(false);
    } catch (IOException ioe) {
      System.err.println("LoggerThread::run - IOException: " + ioe.getMessage());
    }
    
    DataBean   bean   = null;
    
    // Keeps running after stop is requested until the queue is empty, so beans pushed before the
    // stop are still written.
    while(!stopLogging || !queue.isEmpty()) {
      bean = queue.pop();
      if (bean != null) {
        String type = bean.getStringValue("TYPE", 0);
        
        // Case 1: a log message with explicit level, source class and method
        if (type != null && type.equalsIgnoreCase(LoggerCommand.VALUE_CONTENT_LOG)) {
          try {
              logger.logp(Level.parse(bean.getStringValue(LoggerCommand.KEY_LOGLEVEL, 0))
                        , bean.getStringValue(LoggerCommand.KEY_SRC_CLASSNAME, 0)
                        , bean.getStringValue(LoggerCommand.KEY_SRC_METHODNAME, 0)
                        , bean.getStringValue(LoggerCommand.KEY_LOGMESSAGE, 0));
            
          } catch (IllegalArgumentException iae) {
            System.err.println("LoggerThread::run - IllegalArgumentException: " + iae.getMessage());
          } catch (NullPointerException npe) {
            System.err.println("LoggerThread::run - NullPointerException: " + npe.getMessage());
          }
        
        // Case 2: a passthrough command
        } else if (type != null && type.equalsIgnoreCase(LoggerCommand.VALUE_PASSTHROUGH)) {
          Level level = logger.getLevel();
          // OFF is checked explicitly because switching to INFO would otherwise log even when
          // logging is off.
          if (level != Level.OFF) {
            // Lower or raise the level to INFO for this one record, then restore it. Example: at
            // SEVERE (1000), INFO (800) would be filtered out.
            logger.setLevel(Level.INFO);
            logger.log(Level.INFO, bean.getStringValue(LoggerCommand.KEY_LOGMESSAGE, 0));
            logger.setLevel(level);
          }
          
        // Case 3: any other databean is logged completely at log level FINER
        } else {
          Level level = logger.getLevel();
          
          String beanId = bean.getStringValue("DATABEAN_ID", 0);
          // FINER is 400, so the dump is written at FINER, FINEST (300) or ALL. Beans with no
          // DATABEAN_ID or an empty one are never dumped.
          if (Level.FINER.intValue() >= level.intValue() && beanId != null && !beanId.equalsIgnoreCase("")) {
            logger.log(Level.FINER, "DataBean logged: " + beanId + System.getProperty("line.separator") + bean.toString());
          }
          
        }
      }
    }
    
    if (fh != null) {
      logger.removeHandler(fh);
      fh.close();
    }
    
    // Lets stopLogging() return.
    LOCK_LOGGER_STOPPED.release();
  }

}
