package com.wordpress.draritec.util

import android.content.Context
import android.content.SharedPreferences
import java.net.InetAddress
import java.net.UnknownHostException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import okhttp3.Dns
import org.xbill.DNS.ARecord
import org.xbill.DNS.DClass
import org.xbill.DNS.Message
import org.xbill.DNS.Name
import org.xbill.DNS.Record
import org.xbill.DNS.Section
import org.xbill.DNS.SimpleResolver
import org.xbill.DNS.Type

/**
 * DNS 管理器 — 管理 DNS 开关与服务器选择，并为 OkHttp 提供自定义 Dns 解析器。
 *
 * 用法：
 * 1. 先调用 init(context)
 * 2. 通过 setEnabled() / setServer() 读写偏好
 * 3. 通过 createDns() 获取 Dns 实例
 */
object DnsManager {

    private const val PREFS_NAME = "dns_prefs"
    private const val KEY_ENABLED = "dns_enabled"
    private const val KEY_SERVER = "dns_server"

    // ---- DNS 服务器定义 ----

    enum class DnsServer(val label: String, val ips: List<String>) {
        GOOGLE("Google DNS", listOf("8.8.8.8", "8.8.4.4")),
        CLOUDFLARE("Cloudflare DNS", listOf("1.1.1.1", "1.0.0.1")),
        ALIBABA("阿里 DNS", listOf("223.5.5.5", "223.6.6.6")),
        TUNA("清华 DNS", listOf("101.6.6.6", "101.6.6.8")),
    }

    /**
     * Set only by init. Calling setEnabled or setServer before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var prefs: SharedPreferences

    private val _isEnabled = MutableStateFlow(false)
    val isEnabled: StateFlow<Boolean> = _isEnabled.asStateFlow()

    private val _selectedServer = MutableStateFlow(DnsServer.GOOGLE)
    val selectedServer: StateFlow<DnsServer> = _selectedServer.asStateFlow()

    /** 初始化 SharedPreferences 并读取已保存的偏好 */
    fun init(context: Context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        _isEnabled.value = prefs.getBoolean(KEY_ENABLED, false)
        // getString is nullable in Kotlin, so the elvis keeps the name non-null.
        val serverName = prefs.getString(KEY_SERVER, DnsServer.GOOGLE.name) ?: DnsServer.GOOGLE.name
        // 保存的名称无效时回退到 GOOGLE
        _selectedServer.value = try {
            DnsServer.valueOf(serverName)
        } catch (_: Exception) {
            DnsServer.GOOGLE
        }
    }

    /** 切换 DNS 开关 */
    fun setEnabled(enabled: Boolean) {
        // apply writes to disk asynchronously, but the flow updates at once, so readers can see
        // the value before it is saved.
        prefs.edit().putBoolean(KEY_ENABLED, enabled).apply()
        _isEnabled.value = enabled
    }

    /** 切换 DNS 服务器 */
    fun setServer(server: DnsServer) {
        prefs.edit().putString(KEY_SERVER, server.name).apply()
        _selectedServer.value = server
    }

    /**
     * 创建 OkHttp Dns 实例。
     * - 开关关闭时返回 null（使用系统默认 DNS）
     * - 开关开启时返回自定义 Dns
     *
     * 解析逻辑：
     * 1. 先尝试系统默认 DNS 解析
     * 2. 系统 DNS 失败或无结果时，向所选服务器查询该主机名
     * 3. 仍无结果则再次用系统 DNS 解析，失败时抛出 UnknownHostException
     */
    fun createDns(): Dns? {
        // The switch and server are read once here. Later setEnabled or setServer calls affect
        // only Dns instances created after them.
        if (!_isEnabled.value) return null

        val server = _selectedServer.value

        return object : Dns {
            @Throws(UnknownHostException::class)
            override fun lookup(hostname: String): List<InetAddress> {
                // 优先用系统 DNS
                try {
                    val systemResults = InetAddress.getAllByName(hostname).toList()
                    // The selected server is tried only when the system lookup throws
                    // UnknownHostException. Other exceptions propagate to the caller.
                    if (systemResults.isNotEmpty()) return systemResults
                } catch (_: UnknownHostException) {
                    // 系统 DNS 失败，继续下一步
                }

                // 逐个向所选服务器的 IP 地址查询该主机名
                val results = mutableListOf<InetAddress>()
                for (ip in server.ips) {
                    try {
                        // getAllByName 无法指定 nameserver，所以直接向该服务器发 A 记录查询
                        val query = Message.newQuery(Record.newRecord(Name.fromString("$hostname."), Type.A, DClass.IN))
                        val resolveResults = SimpleResolver(ip).send(query).getSection(Section.ANSWER).filterIsInstance<ARecord>()
                        results.addAll(resolveResults.map { it.address })
                    } catch (_: Exception) {
                        // 单个地址失败继续尝试下一个
                    }
                }

                // If no server in server.ips answered with an address, the system lookup runs
                // again, and its UnknownHostException reaches OkHttp.
                if (results.isNotEmpty()) return results

                // 最终兜底：尝试系统默认
                return InetAddress.getAllByName(hostname).toList()
            }
        }
    }
}
