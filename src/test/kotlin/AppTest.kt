import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.platform.app.InstrumentationRegistry
import com.russhwolf.settings.Settings
import com.russhwolf.settings.SettingsInitializer
import com.russhwolf.settings.serialization.decodeValueOrNull
import domain.model.Like
import domain.model.User
import domain.repository.QuestRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.midenia.lovequest.MainActivity
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import stubs.server.QuestServer

/**
 * The app as the host starts it (BaseApplication from the manifest, androidx.startup's initializer), against a
 * stand-in server on a free loopback port that the "quest.server" setting points at.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    /**
     * An empty rule: the content comes from the launched MainActivity, not from setContent.
     */
    @get:Rule
    val rule = createEmptyComposeRule()
    lateinit var server: QuestServer
    lateinit var scenario: ActivityScenario<MainActivity>

    @Before
    fun startHost() {
        // Port 0 lets the server take a free port, which start() returns.
        server = QuestServer(0)
        // Set before launch, so the app's calls reach this server.
        System.setProperty("quest.server", "http://127.0.0.1:${server.start()}/")
        // androidx.startup's provider, as the host runs it; its initializers run once a process, so each test's
        // application gets SettingsInitializer's call itself.
        SettingsInitializer().create(RuntimeEnvironment.getApplication())
    }

    @After
    fun stopHost() {
        // Finishing the activity disposes Voyager's screen models, which would otherwise outlive the test.
        if (::scenario.isInitialized) scenario.close()
        server.stop()
        // Koin refuses a second startKoin while one is running, so stopping it lets the next
        // test's application start it again.
        stopKoin()
    }

    /** The repository that initKoin registered. */
    fun <T> repository(call: suspend QuestRepository.() -> T): T =
        runBlocking { GlobalContext.get().get<QuestRepository>().call() }

    /**
     * Goes through the app's own repository, so test data reaches the server the way the app's
     * does. The server assigns the returned ids.
     */
    fun addUser(name: String, phone: String, location: String, photo: Boolean = false): User {
        val user = repository {
            saveUser(User(name = name, age = 30, gender = "Female", location = location, phone = phone)).getOrThrow()
        }
        if (photo) repository { savePhoto(user.id!!, byteArrayOf(1, 2, 3), "png").getOrThrow() }
        return user
    }

    fun like(by: User, to: User, isLike: Boolean = true) =
        repository { giveLike(Like(id = by.id, likedToId = to.id, isLike = isLike)).getOrThrow() }

    fun storedUser() = Settings().decodeValueOrNull(User.serializer(), "user")

    fun launch(intent: Intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)) {
        intent.setClass(InstrumentationRegistry.getInstrumentation().targetContext, MainActivity::class.java)
        scenario = ActivityScenario.launch(intent)
    }

    /**
     * onActivity runs the block on the main thread and waits for it, so current is set before the
     * return.
     */
    fun activity(): Activity {
        lateinit var current: Activity
        scenario.onActivity { current = it }
        return current
    }

    /** The sign-in page's redirect back to the app, as the sign-in SDK delivers it. */
    fun redirect(vararg query: Pair<String, String>): Intent {
        // The redirect's scheme and host; the query carries waName, waNumber and token, or error.
        val uri = Uri.Builder().scheme("otpless").authority("login")
        query.forEach { (key, value) -> uri.appendQueryParameter(key, value) }
        return Intent(Intent.ACTION_VIEW, uri.build())
    }

    /**
     * callActivityOnNewIntent hands the intent to the running activity as onNewIntent.
     */
    fun deliver(intent: Intent) =
        scenario.onActivity { InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(it, intent) }

    fun signIn(name: String, phone: String) {
        launch()
        rule.onNodeWithText("Login with WhatsApp").performClick()
        deliver(redirect("waName" to name, "waNumber" to phone, "token" to "token-$phone"))
    }

    /** Lets the main looper run, and the server answer, until the condition holds. */
    fun waitFor(condition: () -> Boolean) {
        // Ten seconds in all. Between checks the loop sleeps 20 ms so the server thread can
        // answer.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            rule.waitForIdle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "condition still not met after 10 s" }
            Thread.sleep(20)
        }
    }

    /**
     * The unmerged tree counts a text inside a merged button or card as its own node.
     */
    fun countText(text: String) = rule.onAllNodes(hasText(text), useUnmergedTree = true).fetchSemanticsNodes().size

    fun countDescription(description: String) = rule.onAllNodes(hasContentDescription(description)).fetchSemanticsNodes().size

    fun waitForText(text: String) = waitFor { countText(text) > 0 }
}
