package com.ixnerex.whitelabel.widget.manager.adapters

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class CountDownAdapterImpl : CountDownAdapter {

    override fun replaceCountDownPlaceHolder(originalText: String?): String? {
        if (originalText == null) return null

        var newText = originalText

        // Verificar si el placeholder existe y extraer la fecha
        val matchResult = countDownRegex.find(originalText)
        if (matchResult != null) {
            val dateString = matchResult.groupValues[1]

            try {
                // Convertir la fecha extraída
                val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                // Only "yyyy-MM-dd" parses; the parsed date is local midnight, so a bad date falls
                // to the catch and leaves the text unchanged.
                val inputDate = dateFormat.parse(dateString)!!

                // Calcular la diferencia en días
                val calendarInput = Calendar.getInstance().apply { time = inputDate }
                val calendarToday = Calendar.getInstance()

                // Today includes the current time, so a target of tomorrow gives 1 and a target of
                // today or earlier gives 0.
                val daysDifference = daysBetween(calendarToday, calendarInput)

                // Reemplazar el placeholder con el número de días restantes
                newText = originalText.replace(matchResult.value, daysDifference.toString())
            } catch (e: Exception) {
                return originalText // En caso de error, devolver el texto original
            }
        }
        return newText
    }

    // Función auxiliar para calcular días entre dos fechas
    fun daysBetween(startDate: Calendar, endDate: Calendar): Int {
        var count = 0
        // Cloned so the caller's calendar is not moved by the loop.
        val temp = startDate.clone() as Calendar
        while (temp.before(endDate)) {
            temp.add(Calendar.DAY_OF_MONTH, 1)
            count++
        }
        return count
    }

    companion object {
        /**
         * Matches "{count_down_today|<date>}"; the lazy group stops the date at the first closing
         * brace.
         */
        private val countDownRegex = "\\{count_down_today\\|(.*?)\\}".toRegex()
    }
}
