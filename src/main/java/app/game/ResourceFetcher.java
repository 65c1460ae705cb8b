/*
 * Fetches URLs on a worker thread. Callers add URL strings to queue and call wakeWorker; run then
 * takes one URL at a time, appends the bytes from download to results, and pauses before the next
 * request. download returns either the body or a short error array, so results holds both kinds.
 * failures and mimeRetries are static, so every instance shares them; they limit redirects and
 * retries and set the pause.
 */
package app.game;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

public final class ResourceFetcher implements Runnable {
   /**
    * Counts repeat requests made because the content type was not audio/midi.
    */
   public static int mimeRetries = 0;
   /**
    * Raised by a bad status, a redirect or an exception, and cleared once a body is reached.
    */
   public static byte failures = 0;
   /**
    * This buffer is static, so downloads in every instance share one array.
    */
   public static final byte[] buffer = new byte[256];
   public Vector results;
   /**
    * This is true only while run is blocked in wait, so wakeWorker calls notify only then.
    */
   public boolean waiting;
   public boolean running;
   // the client's distribution code (Item.getNotice: 4091 gives items 125 and 126 no notice); no reply sets it, so 0
   public int code;
   public Vector queue;

   public static byte[] download(String url, boolean redirected) {
      byte[] failed = new byte[]{99};
      HttpURLConnection connection = null;
      InputStream input = null;
      byte[] result;
      try {
         String address;
         // The eight-character prefix is removed, so address starts with the host, followed by the
         // path.
         if(url.startsWith("https://")) {
            address = url.substring(8);
         } else {
            address = url;
         }

         int slash;
         String target;
         if(GameStateHelper.useProxy) {
            // go through the gateway proxy; the real host is passed in X-Online-Host
            slash = address.indexOf(47);
            target = "https://10.0.0.172:80" + address.substring(slash);
         } else {
            // a plain http:// address (the stand-in on this machine) is kept as it is
            target = url.startsWith("http://") ? url : "https://" + address;
            slash = 0;
         }

         connection = (HttpURLConnection)new URL(target).openConnection();
         connection.setRequestMethod("GET");
         if(GameStateHelper.useProxy) {
            connection.setRequestProperty("X-Online-Host", address.substring(0, slash));
         }

         // Each request closes its connection and gives up after 10 s to connect or 10 s of read
         // silence.
         connection.setRequestProperty("Connection", "close");
         connection.setConnectTimeout(10000);
         connection.setReadTimeout(10000);
         int status = connection.getResponseCode();
         Thread.yield();
         // Other statuses come back as two bytes, low byte first: 404 gives {0x94, 0x01}.
         if(status != 200 && status != 302) {
            ++failures;
            connection.disconnect();
            return new byte[]{(byte)(status & 255), (byte)(status >> 8)};
         }

         // The redirect is followed with redirected set to true. Starting from failures 0, the
         // first two 302s are followed; the third pushes the count to 3 and returns failed.
         if(status == 302) {
            String location = connection.getHeaderField("Location");
            if(++failures > 2) {
               return failed;
            }

            return download(location, true);
         }

         String contentType = connection.getContentType();
         // A direct request that gets a type other than audio/midi repeats the same URL once. A
         // second mismatch resets the counter and returns failed. Redirected requests and a null
         // type skip this check.
         if(contentType != null && !contentType.startsWith("audio/midi") && !redirected) {
            int retries = mimeRetries;
            if(retries >= 1) {
               mimeRetries = 0;
               return failed;
            }

            mimeRetries = retries + 1;
            return download(url, false);
         }

         failures = 0;
         input = connection.getInputStream();
         ByteArrayOutputStream output = new ByteArrayOutputStream();
         // Each read fills the shared buffer from offset and is copied out at once. Wrapping
         // offset to 0 at 256 therefore loses no data.
         int offset = 0;
         while(true) {
            int read = input.read(buffer, offset, 256 - offset);
            if(read < 0) {
               break;
            }

            output.write(buffer, offset, read);
            offset += read;
            if(offset >= 256) {
               offset = 0;
            }

            Thread.yield();
         }

         result = output.toByteArray();
         output.close();
      } catch (Exception e) {
         ++failures;
         // An EOFException gives {-99}; every other exception gives {99}.
         result = e.getClass().equals(EOFException.class) ? new byte[]{-99} : new byte[]{99};
      } finally {
         if(input != null) {
            try {
               input.close();
            } catch (Exception e) {
               ;
            }
         }

         if(connection != null) {
            try {
               connection.disconnect();
            } catch (Exception e) {
               ;
            }
         }
      }

      // The early returns above skip this line and leave mimeRetries as they set it.
      mimeRetries = 0;
      return result;
   }

   /**
    * A call made while the worker is busy is not lost, because run checks the queue size before it
    * waits again.
    */
   public final synchronized void wakeWorker() {
      if(this.waiting) {
         this.notify();
      }
   }

   @Override
   public final void run() {
      // running is checked again after each wake, so a notify sent after running is cleared ends
      // the thread.
      while(this.running) {
         synchronized(this) {
            while(this.queue.size() == 0) {
               try {
                  this.waiting = true;
                  this.wait();
                  this.waiting = false;
               } catch (Exception e) {
                  ;
               }

               if(!this.running) {
                  return;
               }
            }
         }

         if(this.queue.size() == 0) {
            continue;
         }

         // The head URL is downloaded outside the lock and stays at index 0 until the download
         // finishes.
         byte[] data = download((String)this.queue.elementAt(0), false);
         if(data != null) {
            synchronized(this.results) {
               this.results.addElement(data);
            }
         }

         try {
            // The URL is removed even when an error array came back, so a failed URL is not tried
            // again.
            this.queue.removeElementAt(0);
            // Back-off doubles with each failure up to 6.4 s: 0 gives 200 ms, 2 gives 800 ms.
            Thread.sleep(200 << Math.max(0, Math.min(failures, 5)));
         } catch (Exception e) {
            ;
         }
      }
   }
}
