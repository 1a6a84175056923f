<%@ page contentType="text/html; charset=UTF-8" %>
<html>
<body>
<p>base: ${base}</p>
<p>pageName: ${pageName}</p>
<p>devMode: ${devMode}</p>
</body>
</html>
