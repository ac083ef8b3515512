// JUnit run listener (surefire: listener=BackendListener) that starts the backend stand-in
// (Backend.java) before the tests run, so `mvn test` needs nothing started by hand.
import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class BackendListener extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        Backend.start();
    }
}
